package com.prisario.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.StartState;
import com.prisario.camera.activity.CameraActivity;
import com.prisario.camera.settings.CameraSettings;
import com.prisario.camera.ui.CameraPreviewFragment;
import com.prisario.camera.ui.PhotoCameraUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import photo.camera.hdcamera.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        AppDriver.declareCameras();
        ReflectionHelpers.setField(StartState.getInstance(), "started", false);
        PhotoCameraUi.active = true;
        CameraPreviewFragment.resumed = false;
    }

    @Test
    public void pickedValuesReachTheirReadersUnderTheOtherNamesAfterRelease() {
        ActivityController<CameraActivity> first = AppDriver.startToCamera();
        CameraActivity camera = first.get();
        camera.findViewById(R.id.timer).performClick();
        ListView timers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_list);
        timers.performItemClick(null, 1, 1);
        camera.findViewById(R.id.camera_video_swap).performClick();
        AppDriver.createSurface(camera);
        camera.findViewById(R.id.camera_switcher).performClick();
        first.pause().stop().destroy();

        CameraActivity again = Robolectric.buildActivity(CameraActivity.class).setup().get();
        AppDriver.createSurface(again);
        PhotoCameraUi page = ReflectionHelpers.getField(again, "modeManager");
        assertEquals(1, page.cameraManager.getCameraId());
        again.findViewById(R.id.take_photo).performClick();
        ShadowLooper.idleMainLooper();
        TextView countdown = again.findViewById(R.id.show_time);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals("3", countdown.getText().toString());
    }

    @Test
    public void galleryOpensTheLastSavedPhotoOrVideoOrTheCollection() {
        ShellTest.Media media = Robolectric.setupContentProvider(ShellTest.Media.class, MediaStore.AUTHORITY);
        CameraActivity camera = AppDriver.startToCamera().get();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, openGallery(camera).getData());

        String photo = "/sdcard/DCIM/Camera/1.jpg";
        media.rows.add(row(photo));
        camera.notifyFileSaved(photo);
        Intent view = openGallery(camera);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("content://media/external/images/media/1"), view.getData());
        assertEquals("image/*", view.getType());

        String video = "/sdcard/DCIM/Camera/mov_2.mp4";
        media.rows.add(row(video));
        camera.notifyFileSaved(video);
        view = openGallery(camera);
        assertEquals(Uri.parse("content://media/external/video/media/2"), view.getData());
        assertEquals("video/*", view.getType());
    }

    private static Intent openGallery(CameraActivity camera) {
        camera.findViewById(R.id.gallery).performClick();
        return shadowOf(camera).getNextStartedActivity();
    }

    private static ContentValues row(String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        return values;
    }

    @Test
    public void aNewFileInTheMediaStoreIsHandedToTheCameraScreen() {
        Robolectric.setupContentProvider(ShellTest.Media.class, MediaStore.AUTHORITY);
        CameraActivity camera = AppDriver.startToCamera().get();
        assertNull(CameraSettings.getInstance().getLastPhotoPath());
        camera.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row("/sdcard/DCIM/Camera/mov_1_3s.mp4"));
        ShadowLooper.idleMainLooper();
        assertEquals("/sdcard/DCIM/Camera/mov_1_3s.mp4", CameraSettings.getInstance().getLastPhotoPath());
    }
}
