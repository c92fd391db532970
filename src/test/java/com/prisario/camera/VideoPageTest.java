/*
 * Robolectric tests of the video page: setUp reaches the camera screen, swaps to video and
 * supplies the preview surface, so every test starts with the video camera previewing. Cameras are
 * opened through the PhotoPageTest.DeviceCamera shadow, whose static busy flag setUp clears.
 * Helpers reach private page state by reflection: the fragment's camera, the recorder inside
 * videoRecorder, and the elapsed time with its handler. Clicks idle the main looper so posted work
 * settles before assertions. tearDown stops any recording still running and resets the static
 * flags.
 */
package com.prisario.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.prisario.camera.activity.CameraActivity;
import com.prisario.camera.settings.CameraSettings;
import com.prisario.camera.ui.CameraPreviewFragment;
import com.prisario.camera.ui.PhotoCameraUi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import photo.camera.hdcamera.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoPageTest.DeviceCamera.class)
public class VideoPageTest {

    /** The device's media store: reports one video, the path the test gives it. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so the provider instance Robolectric builds reads the value the test set before
         * registering it.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * The uri, projection and selection are ignored; every query returns one row whose DATA is
         * the given path.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;
    private CameraPreviewFragment page;

    @Before
    public void setUp() {
        // Cleared so each test starts with a camera that opens; one test sets it to make opening
        // fail.
        PhotoPageTest.DeviceCamera.busy = false;
        AppDriver.declareCameras();
        controller = AppDriver.startToCamera();
        activity = controller.get();
        page = activity.getCaptureModule();
        // The swap moves to the video page, and the surface lets its camera start previewing.
        click(R.id.camera_video_swap);
        AppDriver.createSurface(activity);
    }

    @After
    public void tearDown() {
        // the page's static flags outlive the activity in the test process
        if (page.isRecording()) page.stopRecording();
        CameraPreviewFragment.resumed = false;
        CameraPreviewFragment.stopAllowed = true;
        PhotoCameraUi.active = true;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs any work the click posted before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private Camera camera() {
        return ReflectionHelpers.getField(page, "camera");
    }

    private ShadowMediaRecorder recorder() {
        // The recorder field is null when no recording is active, and the helper then returns null
        // instead of a shadow.
        MediaRecorder recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "videoRecorder"), "recorder");
        return recorder == null ? null : shadowOf(recorder);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private int icon(int id) {
        // Returns the drawable's source resource id, so icons are compared by resource rather than
        // by pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The option list of the popup the button opens. */
    private ListView picker(int button) {
        click(button);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_list);
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add((String) list.getAdapter().getItem(i));
        return items;
    }

    /** Record with the microphone granted; the device's part: MediaRecorder writes the output file. */
    private String record() throws Exception {
        AppDriver.grant(Manifest.permission.RECORD_AUDIO);
        click(R.id.take_photo);
        // The recording's output file is created here at the path the recorder was given;
        // createNewFile returning true shows the folder exists and the name is new.
        File file = new File(recorder().getOutputPath());
        assertTrue(file.createNewFile());
        return file.getPath();
    }

    private void tick(long elapsedMillis) {
        // Sets the elapsed time and calls the handler directly, so the time display and the
        // stop-button rule can be checked at exact times without waiting.
        ReflectionHelpers.setField(page, "elapsedMillis", elapsedMillis);
        ((Handler) ReflectionHelpers.getField(page, "elapsedHandler")).handleMessage(Message.obtain());
    }

    private boolean back() {
        // Calls onKeyDown directly and returns whether the activity consumed the key.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void swapToVideoAndBackReleasesAndReopensEachPagesCamera() {
        Camera video = camera();
        // The flag reads false while the video page is active.
        assertFalse(PhotoCameraUi.active);
        assertTrue(shadowOf(video).isPreviewing());
        click(R.id.camera_video_swap);
        AppDriver.createSurface(activity);
        assertTrue(shadowOf(video).isReleased());
        assertTrue(PhotoCameraUi.active);
        PhotoCameraUi photo = ReflectionHelpers.getField(activity, "modeManager");
        assertTrue(shadowOf(photo.cameraManager.getCamera()).isPreviewing());
        click(R.id.camera_video_swap);
        AppDriver.createSurface(activity);
        assertTrue(shadowOf(camera()).isPreviewing());
        // Coming back to video opens a new Camera object rather than reusing the released one.
        assertNotSame(video, camera());
    }

    @Test
    public void recordAsksForTheMicrophoneThenRecordsAndTheStoppedFileReachesTheGallery() throws Exception {
        click(R.id.take_photo);
        AlertDialog rationale = AppDriver.latestDialog();
        assertEquals(activity.getString(R.string.m_permissions_audio_ask), message(rationale));
        AppDriver.click(rationale, AlertDialog.BUTTON_POSITIVE);
        // The microphone request uses code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        AppDriver.answerPermissions(activity, true);
        assertTrue(page.isRecording());
        ShadowMediaRecorder recorder = recorder();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(camera(), recorder.getCamera());
        assertEquals(1280, recorder.getVideoWidth()); // stored quality 5: 720P
        // Stop stays disabled at the start of a recording.
        assertFalse(activity.findViewById(R.id.video_stop).isEnabled());
        File file = new File(recorder.getOutputPath());
        assertTrue("folder made", file.createNewFile());

        // Waits in real time, up to 200 × 25 ms = 5 s, for stop to enable; the page measures
        // actual time, so by then the display reads 00:00:03.
        for (int i = 0; i < 200 && !activity.findViewById(R.id.video_stop).isEnabled(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("00:00:03", text(R.id.time_text));
        assertTrue(activity.findViewById(R.id.video_stop).isEnabled());
        click(R.id.video_stop);
        assertFalse(page.isRecording());
        // Stopping renames the output: a name like X.mp4 becomes X_3s.mp4 or X_4s.mp4 with the
        // seconds recorded, and it stays the folder's only file.
        assertFalse(file.exists());
        String[] kept = file.getParentFile().list();
        assertEquals(1, kept.length);
        assertTrue(kept[0], kept[0].matches(file.getName().replace(".mp4", "") + "_[34]s\\.mp4"));
        String saved = new File(file.getParentFile(), kept[0]).getPath();
        // The last broadcast intent carries the renamed file's Uri.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Uri.fromFile(new File(saved)), sent.get(sent.size() - 1).getData());

        MediaStoreProvider.path = saved;
        // The provider under the media authority answers the gallery's query with the saved path;
        // the change notice on the video URI makes the gallery reload, and the loop waits up to
        // about 2 s for Glide to show the thumbnail.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        activity.getContentResolver().notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
        ImageView gallery = activity.findViewById(R.id.gallery);
        for (int i = 0; i < 100 && !(gallery.getDrawable() instanceof GlideDrawable); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(gallery.getDrawable() instanceof GlideDrawable);
        assertEquals(-1, (int) ReflectionHelpers.getField(gallery, "borderColor"));
        // The stored last-photo path now holds the video's path.
        assertEquals(saved, CameraSettings.getInstance().getLastPhotoPath());
    }

    @Test
    public void microphoneDeniedOffersTheSettingsWhoseGrantStartsRecording() {
        click(R.id.take_photo);
        AppDriver.click(AppDriver.latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // Denying brings the ask-again dialog without recording; its positive button opens
        // settings for a result, and a grant made there followed by RESULT_OK starts the
        // recording.
        AppDriver.answerPermissions(activity, false);
        AlertDialog settings = AppDriver.latestDialog();
        assertEquals(activity.getString(R.string.m_permissions_audio_ask_again), message(settings));
        assertFalse(page.isRecording());
        AppDriver.click(settings, AlertDialog.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        AppDriver.grant(Manifest.permission.RECORD_AUDIO);
        shadowOf(activity).receiveResult(intent, android.app.Activity.RESULT_OK, null);
        assertTrue(page.isRecording());
    }

    @Test
    public void leavingTheScreenStopsTheRecordingKeepsTheFileAndReturningReopensTheCamera() throws Exception {
        String path = record();
        Camera used = camera();
        // Pause and stop end the recording, drop the recorder, keep the renamed file and release
        // the camera; after returning, a new surface brings back a previewing camera that can
        // record again.
        controller.pause().stop();
        assertFalse(page.isRecording());
        assertNull(recorder());
        assertFalse(new File(path).exists());
        assertEquals(1, new File(path).getParentFile().list().length);
        assertTrue(shadowOf(used).isReleased());
        controller.restart().resume();
        AppDriver.createSurface(activity);
        assertTrue(shadowOf(camera()).isPreviewing());
        click(R.id.take_photo);
        assertTrue(page.isRecording());
    }

    @Test
    public void aPauseWithoutAStopLeavesTheControlsTurningWithTheDevice() {
        // A pause without a stop leaves the accelerometer listener in place: a reading of -9.8 on
        // x turns the swap button's target angle to 90 while the preview keeps running.
        controller.pause().resume();
        SensorManager sensors = activity.getSystemService(SensorManager.class);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {-9.8f, 0, 0}).build());
        assertEquals(90, (int) ReflectionHelpers.getField(activity.findViewById(R.id.camera_video_swap), "targetAngle"));
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    @Test
    public void aCameraHeldElsewhereLeavesTheQualityPickerAndTheSwapHarmless() {
        // With the camera busy on return, no camera opens, the quality button opens no popup, and
        // the swap still moves to the photo page.
        controller.pause().stop();
        PhotoPageTest.DeviceCamera.busy = true;
        controller.restart().start().resume();
        AppDriver.createSurface(activity);
        assertNull(camera());
        click(R.id.resolution);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        click(R.id.camera_video_swap);
        assertTrue(PhotoCameraUi.active);
    }

    @Test
    public void qualityPickerListsTheCamerasProfilesAndTheNextRecordingUsesThePick() throws Exception {
        ListView list = picker(R.id.resolution);
        // The list shows the back camera's profiles; its positions map to stored qualities, so
        // 1080P is 6, 720P is 5 and 480P is 4, and picking index 2 stores 4 and records at
        // 720×480.
        assertEquals(List.of("1080P", "720P", "480P"), items(list));
        list.performItemClick(null, 2, 2);
        assertEquals(4, CameraSettings.getInstance().getVideoQuality());
        record();
        assertEquals(720, recorder().getVideoWidth());
        assertEquals(480, recorder().getVideoHeight());
    }

    @Test
    public void frontCameraRecordsAndOffersOnlyItsOwnProfiles() throws Exception {
        // 1080P (quality 6) is picked, then the front camera, id 1, is opened.
        picker(R.id.resolution).performItemClick(null, 0, 0);
        assertEquals(6, CameraSettings.getInstance().getVideoQuality());
        click(R.id.camera_switcher);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        record();
        // After the recording, the picker lists only 720P and 480P, the stored quality has become
        // 5, and the timer setting reads 0.
        assertEquals(1280, recorder().getVideoWidth()); // no 1080P on the front camera: 720P
        page.stopRecording();
        assertEquals(List.of("720P", "480P"), items(picker(R.id.resolution)));
        assertEquals(5, CameraSettings.getInstance().getVideoQuality());
        assertEquals("0", CameraSettings.getInstance().getTimerSetting());
    }

    @Test
    public void timerPickerStoresTheCountdownAndTheNextRecordCountsDownFirst() throws Exception {
        ListView list = picker(R.id.timer);
        assertEquals(List.of("Off", "3 s", "5 s", "10 s"), items(list));
        // Index 1 stores the timer as the string 3.
        list.performItemClick(null, 1, 1);
        assertEquals("3", CameraSettings.getInstance().getTimerSetting());
        AppDriver.grant(Manifest.permission.RECORD_AUDIO);
        click(R.id.take_photo);
        assertEquals("3", text(R.id.show_time));
        // At the start of the countdown the switcher is View.GONE and the countdown shows 3; each
        // idled second lowers it by one, and recording starts on the third second, when the
        // countdown is hidden.
        assertEquals(8, activity.findViewById(R.id.camera_switcher).getVisibility());
        for (String left : new String[] {"2", "1"}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(left, text(R.id.show_time));
            assertFalse(page.isRecording());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.isRecording());
        assertEquals(8, activity.findViewById(R.id.show_time).getVisibility());
    }

    @Test
    public void flashTogglesTheTorchSwitchOpensTheFrontCameraAndPinchZooms() {
        // Without the flash feature, a click shows a toast and keeps the off icon; once the
        // feature and a torch mode exist, clicks toggle between torch and off.
        click(R.id.flash);
        assertEquals(activity.getString(R.string.do_not_have_flashlight), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.vector_flash_touch_off, icon(R.id.flash));
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Camera back = camera();
        back.getParameters().set("flash-mode-values", "off,torch");
        click(R.id.flash);
        assertEquals("torch", back.getParameters().getFlashMode());
        assertEquals(R.drawable.vector_flash_touch_on, icon(R.id.flash));
        click(R.id.flash);
        assertEquals("off", back.getParameters().getFlashMode());
        assertEquals(R.drawable.vector_flash_touch_off, icon(R.id.flash));

        // Switching releases the back camera, opens and stores camera id 1, and hides the flash
        // button.
        click(R.id.camera_switcher);
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(1, CameraSettings.getInstance().getCameraId());
        assertEquals(8, activity.findViewById(R.id.flash).getVisibility());

        // Zoom is enabled with a maximum of 10. Three two-pointer moves put the second pointer at
        // x = 100, 100 and 160 with the first at 0; only the last widens the spread, and the zoom
        // ends at 1.
        camera().getParameters().set("zoom-supported", "true");
        camera().getParameters().set("max-zoom", "10");
        for (int distance : new int[] {100, 100, 160}) {
            MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
            ids[1].id = 1;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[1].x = distance;
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertEquals(1, camera().getParameters().getZoom());
    }

    @Test
    public void backStopsARecordingButNotInItsFirstThreeSeconds() throws Exception {
        String path = record();
        // During the first seconds back is not consumed and the recording goes on; at 2000 ms stop
        // is still disabled.
        assertFalse(back());
        assertTrue(page.isRecording());
        tick(2000);
        assertFalse(activity.findViewById(R.id.video_stop).isEnabled());
        assertFalse(back());
        assertTrue(page.isRecording());
        // At 2500 ms stop enables and back then ends the recording, keeps the renamed file as the
        // folder's only entry, and leaves the activity open.
        tick(2500);
        assertTrue(activity.findViewById(R.id.video_stop).isEnabled());
        assertFalse(back());
        assertFalse(page.isRecording());
        assertFalse(activity.isFinishing());
        assertFalse(new File(path).exists());
        assertEquals(1, new File(path).getParentFile().list().length);
    }

    @Test
    public void elapsedTimeCarriesSixtySecondsAndSixtyMinutes() {
        // 59500 ms shows as 00:01:00 and 3599500 ms as 01:00:00, so the half second rounds up and
        // carries into minutes and then into hours.
        tick(59500);
        assertEquals("00:01:00", text(R.id.time_text));
        tick(3599500);
        assertEquals("01:00:00", text(R.id.time_text));
    }
}
