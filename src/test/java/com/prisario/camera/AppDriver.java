/*
 * Test driver that plays the device and the user for Robolectric tests. declareCameras must run
 * before anything opens a camera. startToCamera then chains the launch, the rationale click, the
 * permission answer, the save service and the surface in the order the app needs, and returns the
 * camera screen with its preview surface created. Each step that posts work idles the main looper,
 * so its effects are visible when the call returns.
 */
package com.prisario.camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.prisario.camera.activity.ActivityWelcome;
import com.prisario.camera.activity.CameraActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

import photo.camera.hdcamera.R;

/**
 * Does what the device and the user do around the app under Robolectric: declares the cameras,
 * launches the launcher activity, answers the permission prompts and creates the preview surface.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** A back camera (id 0) and a front camera (id 1), and the accelerometer, as on a phone. */
    public static void declareCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        // Both cameras get HIGH, 720P and 480P; 1080P is added below for the back camera only, so
        // 1080P profile lookups succeed only on camera 0.
        for (int id = 0; id < 2; id++) {
            addProfile(id, CamcorderProfile.QUALITY_HIGH, 1280, 720);
            addProfile(id, CamcorderProfile.QUALITY_720P, 1280, 720);
            addProfile(id, CamcorderProfile.QUALITY_480P, 720, 480);
        }
        addProfile(0, CamcorderProfile.QUALITY_1080P, 1920, 1080);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // Registers an accelerometer so SensorManager.getDefaultSensor finds one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    private static void addProfile(int cameraId, int quality, int width, int height) {
        // Each profile: duration 0, MPEG-4 with H.264 at 8 Mbit/s and 30 fps at the given size,
        // and AAC audio at 128 kbit/s, 48 kHz, one channel.
        ShadowCamcorderProfile.addProfile(cameraId, quality, ShadowCamcorderProfile.createProfile(0, quality,
                MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 8000000, 30, width, height,
                MediaRecorder.AudioEncoder.AAC, 128000, 48000, 1));
    }

    public static ActivityController<ActivityWelcome> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ActivityWelcome.class);
        // setup drives the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(ActivityWelcome.class, intent).setup();
    }

    /** The dialog on top, or null. */
    public static AlertDialog latestDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The shadow keeps the last dialog created even after it is dismissed, hence the isShowing
        // check.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs what the click posted, such as a dismiss or a permission request, before the
        // caller looks.
        ShadowLooper.idleMainLooper();
    }

    /** The system prompt answered: the asked permissions granted or not, handed back as the system does. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One result per requested permission, all the same, since the prompt is answered as a
        // whole.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            // Grants first so that checkSelfPermission in the result handler agrees with the
            // results sent.
            grant(request.requestedPermissions);
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Delivers the answer through the activity's result dispatch under the framework's
        // permission-request key, which routes it to onRequestPermissionsResult with the request's
        // code. With no pending request, request is null and the code above throws
        // NullPointerException.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, answer);
        ShadowLooper.idleMainLooper();
    }

    public static void grant(String... permissions) {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(permissions);
    }

    /** From the launcher to the camera screen, with the rationale accepted and both permissions granted. */
    public static ActivityController<CameraActivity> startToCamera() {
        ActivityController<ActivityWelcome> welcome = launch();
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        answerPermissions(welcome.get(), true);
        // The intent the welcome screen started after the grant; it becomes the camera activity's
        // intent.
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        // Registered before the camera activity is built, so a bind it makes during setup gets
        // this service's binder.
        runSaveService();
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, next).setup();
        // Done after setup, once the SurfaceView exists in the inflated layout.
        createSurface(camera.get());
        return camera;
    }

    /** The system's side of binding MediaSaveService: the service created and its binder handed on. */
    public static MediaSaveService runSaveService() {
        MediaSaveService service = Robolectric.buildService(MediaSaveService.class).create().get();
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, MediaSaveService.class), service.onBind(null));
        return service;
    }

    /** What the window system does when the page's preview surface appears. */
    public static void createSurface(Activity activity) {
        SurfaceView surfaceView = activity.findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surfaceView))
                .getFakeSurfaceHolder();
        // Iterates over a copy, since a callback may add or remove callbacks while it is being
        // called.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        ShadowLooper.idleMainLooper();
    }
}
