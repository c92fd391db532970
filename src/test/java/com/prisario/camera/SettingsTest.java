package com.prisario.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.StartState;
import com.prisario.camera.activity.CameraActivity;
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
}
