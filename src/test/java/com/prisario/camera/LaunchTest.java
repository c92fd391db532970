/*
 * Checks that a start through the launcher lands on the photo page, with the page flagged active,
 * the shutter button present and the back camera, id 0, previewing. The cameras are declared
 * before each test so the activity has devices to open.
 */
package com.prisario.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prisario.camera.activity.CameraActivity;
import com.prisario.camera.ui.PhotoCameraUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import photo.camera.hdcamera.R;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        AppDriver.declareCameras();
    }

    @Test
    public void launcherStartReachesThePhotoPageWithItsPreview() {
        CameraActivity activity = AppDriver.startToCamera().get();
        assertTrue(PhotoCameraUi.active);
        assertNotNull(activity.findViewById(R.id.take_photo));
        // Read by reflection from the activity's modeManager field to reach its cameraManager.
        PhotoCameraUi page = ReflectionHelpers.getField(activity, "modeManager");
        assertTrue(shadowOf(page.cameraManager.getCamera()).isPreviewing());
        assertEquals(0, page.cameraManager.getCameraId());
    }
}
