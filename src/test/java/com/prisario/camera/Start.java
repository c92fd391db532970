/*
 * Runs as one Robolectric test on a 360×640 dp xhdpi screen with native graphics, so the decor
 * view can be drawn into a real bitmap. The cameras are declared before AppDriver walks the app to
 * the camera screen.
 */
package com.prisario.camera;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.prisario.camera.activity.CameraActivity;
import com.prisario.camera.ui.PhotoCameraUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see the README): the app from its launcher activity to the camera screen,
 * with a back and a front camera declared and the permission prompts answered yes. Prints the
 * screen reached and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        AppDriver.declareCameras();
        CameraActivity activity = AppDriver.startToCamera().get();
        PhotoCameraUi page = ReflectionHelpers.getField(activity, "modeManager");
        // The preview check guards against a null camera manager and a null camera, so a screen
        // that opened no camera prints not running instead of throwing.
        System.out.println("Screen reached: " + activity.getClass().getSimpleName() + ", "
                + (PhotoCameraUi.active ? "photo page" : "video page") + ", camera preview "
                + (page.cameraManager != null && page.cameraManager.getCamera() != null
                        && shadowOf(page.cameraManager.getCamera()).isPreviewing() ? "running" : "not running"));
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size under the configured qualifiers;
        // target/screen.png is resolved against the working directory and overwritten each run.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
