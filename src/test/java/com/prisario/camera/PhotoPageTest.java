/*
 * Drives the camera activity's photo page on a simulated 720 x 1280 px screen and checks what each
 * control changes: camera parameters, stored settings, files written, intents and toasts. A shot
 * always runs click, then the autofocus answer from focused, then the JPEG from deliver, because
 * DeviceCamera only records the picture callback and the camera. Static state in DeviceCamera, the
 * media store provider, PhotoCameraUi and CameraPreviewFragment outlives a test, so setUp resets
 * it before any activity starts. Every UI action is followed by idle so work posted to the main
 * looper runs before the assertions.
 */
package com.prisario.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.camera.activity.CameraActivity;
import com.prisario.camera.settings.CameraSettings;
import com.prisario.camera.ui.CameraPreviewFragment;
import com.prisario.camera.ui.PhotoCameraUi;
import com.prisario.camera.view.PhotoViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import photo.camera.hdcamera.R;

/**
 * The photo page's jobs from the start command. The test does the device's part: the cameras'
 * parameters, the autofocus answer, a shot's JPEG, the media store and the location fixes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PhotoPageTest.DeviceCamera.class)
public class PhotoPageTest {

    /**
     * Robolectric's camera, but a shot leaves its JPEG callback to the test (Robolectric's passes byte[0]),
     * and while busy (held by another app) opening fails as on a device.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * The JPEG callback of the latest takePicture; null when no shot is waiting, which tests
         * read as no further shot taken.
         */
        static Camera.PictureCallback jpeg;
        /**
         * The camera the latest shot was taken on; deliver reads the picture size from its
         * parameters.
         */
        static Camera shooting;
        /**
         * When set, every open fails as when the camera is held elsewhere; setUp clears it.
         */
        static boolean busy;
        @RealObject
        Camera camera;

        @Implementation
        protected static Camera open(int cameraId) {
            if (busy) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(cameraId);
        }

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            // The shutter callback runs at once; the raw callback is never called.
            if (shutter != null) {
                shutter.onShutter();
            }
            DeviceCamera.jpeg = jpeg;
            shooting = camera;
        }
    }

    /** The media store: it knows the one file the test reports as scanned, under id 1. */
    public static class MediaStoreStandIn extends ContentProvider {
        static String file;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (file != null) {
                // The row holds one value, so a query must project exactly one column: the id 1
                // when it asks for _id, otherwise the stored path. MatrixCursor rejects a row
                // whose length differs from the projection.
                cursor.addRow(new Object[] { "_id".equals(projection[0]) ? (Object) 1L : file });
            }
            return cursor;
        }

        // Nothing else is asked of it.
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * The content URI of the image under the id the provider reports, 1.
     */
    private static final Uri PHOTO_1 = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
    /**
     * The app's settings singleton, shared with the activity, so tests read back what the controls
     * stored.
     */
    private final CameraSettings settings = CameraSettings.getInstance();
    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;
    private PhotoCameraUi page;

    @Before
    public void setUp() {
        // A new process.
        PhotoCameraUi.active = true;
        CameraPreviewFragment.resumed = false;
        DeviceCamera.jpeg = null;
        DeviceCamera.busy = false;
        MediaStoreStandIn.file = null;
        // Camera infos are static in Robolectric; clearing them before declaring the cameras again
        // keeps earlier changes, such as switchCamera's single camera, from leaking in.
        ShadowCamera.clearCameraInfo();
        AppDriver.declareCameras();
        // Registered under the media authority, so the app's MediaStore queries reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // The flash feature is present by default; flashCyclesAutoOffTorch removes it to see the
        // refusal.
        setFlash(true);
        // What the cameras declare; Robolectric keeps one set of parameters per camera.
        Camera.Parameters back = Camera.open(0).getParameters();
        // Two back sizes are 2000 px wide or more, which the picker and the default size leave
        // out.
        back.set("picture-size-values", "2592x1944,2000x1500,1920x1080,1280x720,640x480");
        back.set("scene-mode-values", "auto,beach,night,portrait,hdr");
        back.set("whitebalance-values", "auto,incandescent,daylight");
        back.set("max-zoom", "30");
        Camera.Parameters front = Camera.open(1).getParameters();
        front.set("picture-size-values", "1280x720,640x480,320x240");
        front.set("scene-mode-values", "auto,night");
        // The front range -2..8 gives an exposure bar of 10 steps, against the back camera's 12.
        front.set("min-exposure-compensation", "-2");
        front.set("max-exposure-compensation", "8");
    }

    private static void setFlash(boolean flash) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
    }

    /**
     * Keeps the controller for later lifecycle steps, the activity, and the page read from its
     * modeManager field.
     */
    private void start() {
        controller = AppDriver.startToCamera();
        activity = controller.get();
        page = ReflectionHelpers.getField(activity, "modeManager");
    }

    private Camera camera() {
        return page.cameraManager.getCamera();
    }

    private Camera.Parameters parameters() {
        return camera().getParameters();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Fails the test if the control is hidden or disabled, so a click never lands where a user
     * could not press.
     */
    private void click(int id) {
        assertTrue(view(id).isShown() && view(id).isEnabled());
        view(id).performClick();
        idle(0);
    }

    /** The bottom menu swiped in or out. */
    private void showMenu(boolean show) {
        ((PhotoViewPager) view(R.id.menu_pager)).setCurrentItem(show ? 0 : 1, false);
        // The jump skips the scroll animation, so one idle settles the pager; item 0 is the menu
        // shown, 1 the menu hidden.
        idle(0);
    }

    private void menu(int id) {
        showMenu(true);
        click(id);
    }

    /**
     * Advances the main looper's clock by the given time and runs every task due by then, posted
     * delays such as timers included.
     */
    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private boolean beeped() {
        // Robolectric's SoundPool shadow records which resources were played.
        SoundPool sound = ReflectionHelpers.getField(page.cameraManager, "soundPool");
        return shadowOf(sound).wasResourcePlayed(R.raw.beep_once);
    }

    /**
     * One complete shot with a successful focus: the shutter click, the autofocus answer, then the
     * JPEG.
     */
    private void shoot() {
        click(R.id.take_photo);
        focused(true);
        deliver();
    }

    private void focused(boolean success) {
        shadowOf(camera()).invokeAutoFocusCallback(success, camera());
        idle(0);
    }

    /** The sensor's JPEG, of the picture size set. */
    private static void deliver() {
        // The JPEG takes the picture size set on the camera that shot, so photo() sizes follow the
        // resolution setting: 1920x1080 on the back camera by default.
        Camera.Size size = DeviceCamera.shooting.getParameters().getPictureSize();
        Bitmap bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        Camera.PictureCallback callback = DeviceCamera.jpeg;
        // Cleared before the callback runs, so a callback that starts the next burst shot can
        // store its new one without it being wiped.
        DeviceCamera.jpeg = null;
        callback.onPictureTaken(out.toByteArray(), DeviceCamera.shooting);
        idle(0);
    }

    /**
     * listFiles gives null when the folder is missing or is a plain file, read here as no photos.
     */
    private static File[] photos() {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
                .listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * Decodes the first saved file and returns its size as width x height, e.g. 1080x1920 for a
     * 1920x1080 shot turned upright. listFiles has no set order, so callers have a single photo
     * saved.
     */
    private static String photo() throws Exception {
        byte[] data = Files.readAllBytes(photos()[0].toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /** The media store lists the scanned file and tells its observers. */
    private void mediaStoreReportsTheScan() {
        // The first path the app gave the media scanner becomes the file the query returns; the
        // change on the id-1 URI then lets observers requery.
        MediaStoreStandIn.file = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        activity.getContentResolver().notifyChange(PHOTO_1, null);
        idle(0);
    }

    /**
     * Drawables are compared by what they draw: each renders into a 48 x 48 bitmap and
     * Bitmap.sameAs compares the pixels.
     */
    private static Bitmap draw(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 48, 48);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether the flash button (or, with the menu shown, a menu button) shows the icon. */
    private boolean icon(int button, int resId) {
        if (button != R.id.flash) {
            showMenu(true);
        }
        // The flash button is an ImageView; menu buttons are TextViews whose top compound
        // drawable, index 1, is the icon.
        Drawable shown = button == R.id.flash ? ((ImageView) view(button)).getDrawable()
                : ((TextView) view(button)).getCompoundDrawables()[1];
        return draw(shown).sameAs(draw(ContextCompat.getDrawable(activity, resId)));
    }

    /** The entries of the open list popup or scene / white-balance strip; picks the one given. */
    private static List<String> pick(String entry) {
        // The popup Robolectric recorded last: a list popup holds menu_list, a scene or
        // white-balance strip holds recycler_view.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup rows = content.findViewById(R.id.menu_list);
        rows = rows != null ? rows : content.findViewById(R.id.recycler_view);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Only rows laid out are listed, with text read from the row itself or from its
            // menu_item_text child.
            entries.add(((TextView) (row instanceof TextView ? row : row.findViewById(R.id.menu_item_text))).getText().toString());
        }
        int i = entries.indexOf(entry);
        // A ListView reports the choice to its item listener through performItemClick; the strip's
        // rows are clicked directly.
        if (rows instanceof ListView) {
            ((ListView) rows).performItemClick(rows.getChildAt(i), i, i);
        } else {
            rows.getChildAt(i).performClick();
        }
        idle(0);
        return entries;
    }

    /**
     * A one-finger event with no modifier keys, dispatched through the activity so its touch
     * handling and the views see it as a user's.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }


    @Test
    public void takePhoto() throws Exception {
        start();
        click(R.id.take_photo);
        // The shutter stays disabled until the shot ends, and the click asks for autofocus before
        // any picture.
        assertFalse(view(R.id.take_photo).isEnabled());
        assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
        // A failed focus still leads to the shot: the beep plays and a JPEG callback waits, which
        // deliver needs.
        focused(false);
        assertTrue(beeped());
        deliver();
        // The widest size under 2000 px, turned upright (90°).
        assertEquals("1080x1920", photo());
        String path = photos()[0].getPath();
        ExifInterface exif = new ExifInterface(path);
        // The app writes its software tag into the EXIF; with GPS off no position is written.
        assertEquals("SH", exif.getAttribute(ExifInterface.TAG_SOFTWARE));
        assertNull(exif.getLatLong());

        mediaStoreReportsTheScan();
        assertEquals(path, settings.getLastPhotoPath());
        // Glide loads the thumbnail on its threads; a loaded one gets a white border.
        View gallery = view(R.id.gallery);
        // Polls up to 100 times, 20 ms apart, about two seconds, running the main looper each time
        // so the load's result is applied.
        for (int i = 0; i < 100 && (int) ReflectionHelpers.getField(gallery, "borderColor") != Color.WHITE; i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertEquals(Color.WHITE, (int) ReflectionHelpers.getField(gallery, "borderColor"));
    }


    /**
     * Camera 0's flash goes auto, off, torch and back to auto, each mode with its own icon.
     */
    @Test
    public void flashCyclesAutoOffTorch() {
        start();
        assertTrue(icon(R.id.flash, R.drawable.vector_flash_auto));
        click(R.id.flash);
        assertEquals("off", settings.getFlashMode(0));
        assertTrue(icon(R.id.flash, R.drawable.vector_flash_off));
        click(R.id.flash);
        assertEquals("torch", settings.getFlashMode(0));
        assertTrue(icon(R.id.flash, R.drawable.vector_flash));
        // With torch set, the light is on while the focused shot is taken and off once the JPEG
        // arrives.
        click(R.id.take_photo);
        focused(true);
        assertEquals("torch", parameters().getFlashMode());
        deliver();
        assertEquals("off", parameters().getFlashMode());
        click(R.id.flash);
        assertEquals("auto", settings.getFlashMode(0));
        assertTrue(icon(R.id.flash, R.drawable.vector_flash_auto));

        // Without the flash feature the button only toasts and leaves the mode as it was.
        setFlash(false);
        click(R.id.flash);
        assertEquals(activity.getString(R.string.do_not_have_flashlight), getTextOfLatestToast());
        assertEquals("auto", settings.getFlashMode(0));
    }


    /**
     * The front camera, id 1, hides the flash and saves its default 1280x720 shot upright, as
     * 720x1280.
     */
    @Test
    public void switchCamera() throws Exception {
        start();
        click(R.id.camera_switcher);
        assertEquals(1, settings.getCameraId());
        assertTrue(shadowOf(camera()).isPreviewing());
        assertEquals(View.GONE, view(R.id.flash).getVisibility());
        shoot();
        assertEquals("upright", "720x1280", photo());

        click(R.id.camera_switcher);
        assertEquals(0, settings.getCameraId());
        assertTrue(shadowOf(camera()).isPreviewing());
        assertEquals(View.VISIBLE, view(R.id.flash).getVisibility());

        // With only a back camera declared, the switcher refuses with a toast and stays on camera
        // 0.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        click(R.id.camera_switcher);
        assertEquals(activity.getString(R.string.do_not_have_front_camera), getTextOfLatestToast());
        assertEquals(0, settings.getCameraId());
    }


    /** The colour of the drawn ring's circle, 1/8 of the 200 px box left of the point. */
    private int ring(int x, int y) {
        View focus = view(R.id.focusview);
        Bitmap bitmap = Bitmap.createBitmap(focus.getWidth(), focus.getHeight(), Bitmap.Config.ARGB_8888);
        focus.draw(new Canvas(bitmap));
        int pixel = bitmap.getPixel(x - 25, y);
        // Each channel is rounded down to a multiple of 32 to absorb anti-aliasing: 255 and 230
        // both become 224, so a white ring reads (224, 224, 224).
        return Color.rgb(Color.red(pixel) / 32 * 32, Color.green(pixel) / 32 * 32, Color.blue(pixel) / 32 * 32);
    }

    /**
     * A tap is a down and an up at the same point with nothing between them.
     */
    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idle(0);
    }

    @Test
    public void tapToFocus() {
        start();
        // 720 x 1280 px: (540, 320) is (500, -500) of the camera's -1000..1000 area.
        tap(540, 320);
        // The metering area is a box about 200 units wide around the point, and the tap sets focus
        // mode auto.
        assertEquals(new Rect(400, -599, 600, -399), parameters().getMeteringAreas().get(0).rect);
        assertEquals("auto", parameters().getFocusMode());
        // The ring is white while focusing; a successful answer turns it green.
        assertEquals("white", Color.rgb(224, 224, 224), ring(540, 320));
        focused(true);
        assertEquals("green", Color.rgb(0, 224, 0), ring(540, 320));
        // (700, 1270) maps to about (944, 984); the area's centre is held at 900, so the 200-unit
        // box ends at the 1000 edge.
        tap(700, 1270);
        assertEquals("within 900", new Rect(800, 800, 1000, 1000), parameters().getMeteringAreas().get(0).rect);

        click(R.id.camera_switcher);
        tap(540, 320);
        // The front camera sets no metering area for a tap.
        assertNull("the front camera ignores taps", parameters().getMeteringAreas());
    }


    /** A finger on the bar's thumb, slid to the given share of the track and lifted. */
    private void dragExposure(float share) {
        // The finger starts on the thumb: the track's left edge in window coordinates plus
        // progress / max of the track width, e.g. halfway for progress 6 of 12.
        SeekBar bar = view(R.id.seekbar_self);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float left = at[0] + bar.getPaddingLeft(), y = at[1] + bar.getHeight() / 2f;
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float from = (float) bar.getProgress() / bar.getMax();
        touch(MotionEvent.ACTION_DOWN, left + from * track, y);
        // Ten steps 10 ms apart: nine moves, then an up at exactly the target share, so the last
        // event sets the final progress.
        for (int step = 1; step <= 10; step++) {
            idle(10);
            touch(step < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, left + (from + (share - from) * step / 10) * track, y);
        }
        idle(0);
    }

    @Test
    public void exposureBar() {
        start();
        menu(R.id.btn_exposure);
        SeekBar bar = view(R.id.seekbar_self);
        assertEquals("-6..6", 12, bar.getMax());
        // Progress counts from the minimum -6, so 6 is compensation 0.
        assertEquals(6, bar.getProgress());
        idle(300);
        // 0.75 of 12 is progress 9, stored and applied as 9 - 6 = 3.
        dragExposure(0.75f);
        // The horizontal drag goes to the bar; the pager, on item 1 while the bar shows, does not
        // swipe.
        assertEquals("the pager stays", 1, ((PhotoViewPager) view(R.id.menu_pager)).getCurrentItem());
        assertEquals(3, settings.getExposure());
        assertEquals(3, parameters().getExposureCompensation());
        // Ticks once a second from the showing: five without a touch hide it.
        idle(4000);
        assertEquals(View.VISIBLE, bar.getVisibility());
        idle(1000);
        assertEquals(View.GONE, bar.getVisibility());
        // Reopening restores the stored 3 as progress 9 and starts the five-second count again.
        menu(R.id.btn_exposure);
        assertEquals(9, bar.getProgress());
        idle(5000);
        assertEquals("hidden again", View.GONE, bar.getVisibility());

        // The front camera's range is -2..8: the bar counts from its minimum.
        click(R.id.camera_switcher);
        menu(R.id.btn_exposure);
        // The max is 8 - (-2) = 10.
        assertEquals(10, bar.getMax());
        // 0.8 of 10 is progress 8, stored as 8 + (-2) = 6.
        dragExposure(0.8f);
        assertEquals(6, settings.getExposure());
    }


    /**
     * Two fingers on the vertical line x = 360, centred on y = 640, spaced by the given distances
     * in px; the second finger comes down at the first distance and each later distance is a move.
     */
    private void pinch(float... distances) {
        MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        at[0].x = at[1].x = 360;
        touch(MotionEvent.ACTION_DOWN, 360, 640 - distances[0] / 2);
        for (int step = 0; step < distances.length; step++) {
            at[0].y = 640 - distances[step] / 2;
            at[1].y = 640 + distances[step] / 2;
            // POINTER_DOWN with index 1 shifted in marks the second finger's arrival.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
                    : MotionEvent.ACTION_MOVE;
            long now = SystemClock.uptimeMillis();
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, new int[] { 0, 1 }, at, 0, 1, 1, 0, 0, 0, 0));
        }
        touch(MotionEvent.ACTION_UP, 360, 640);
        idle(0);
    }

    @Test
    public void pinchZoom() {
        start();
        // Each step of more than 10 px is one zoom step.
        pinch(200, 220, 240, 250, 265);
        // 200→220, 220→240 and 250→265 each exceed 10 px; 240→250 is exactly 10 and counts
        // nothing, so zoom goes from 0 to 3.
        assertEquals(3, parameters().getZoom());
        // Four closing steps of 25 to 50 px would go four below 3; zoom stops at 0.
        pinch(265, 240, 200, 150, 100);
        assertEquals(0, parameters().getZoom());
    }


    @Test
    public void resolutionPickerListsSizesUnder2000Px() throws Exception {
        start();
        click(R.id.resolution);
        // Only sizes under 2000 px wide are listed, largest first.
        assertEquals(Arrays.asList("1920 x 1080", "1280 x 720", "640 x 480"), pick("640 x 480"));
        assertEquals("640 x 480", settings.getBackPictureSize());
        shoot();
        // 640x480 saved upright is 480x640.
        assertEquals("480x640", photo());

        click(R.id.camera_switcher);
        click(R.id.resolution);
        pick("320 x 240");
        assertEquals("320 x 240", settings.getFrontPictureSize());
        // Back and front sizes are stored apart: the front's 320 x 240 is applied, and switching
        // back restores the back's 640.
        assertEquals(320, parameters().getPictureSize().width);
        click(R.id.camera_switcher);
        assertEquals(640, parameters().getPictureSize().width);
    }


    @Test
    public void timerCountsDownTheNextShot() {
        start();
        click(R.id.timer);
        assertEquals(Arrays.asList("Off", "3 s", "5 s", "10 s"), pick("3 s"));
        assertEquals("3", settings.getTimer());
        click(R.id.take_photo);
        TextView count = view(R.id.show_time);
        // Each second the count drops by one; the timer button stays hidden and no autofocus is
        // asked until the count ends.
        for (String shown : new String[] { "3", "2", "1" }) {
            assertEquals(shown, count.getText().toString());
            assertEquals(View.GONE, view(R.id.timer).getVisibility());
            assertFalse(shadowOf(camera()).hasRequestedAutoFocus());
            idle(1000);
        }
        // After three seconds the count hides and the shot starts with its autofocus.
        assertEquals(View.GONE, count.getVisibility());
        assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
    }


    @Test
    public void shutterSoundToggle() {
        start();
        menu(R.id.btn_shutter);
        // One click turns the sound off, so it was on before; the shot then plays no beep but
        // still saves a file.
        assertFalse(settings.isShutterSoundOn());
        assertTrue(icon(R.id.btn_shutter, R.drawable.vector_shutter_off));
        showMenu(false);
        shoot();
        assertFalse(beeped());
        assertEquals(1, photos().length);
    }

    @Test
    public void hdrToggle() {
        start();
        menu(R.id.btn_hdr);
        assertEquals("hdr", parameters().getSceneMode());
        // Turning HDR on also sets camera 0's flash to off.
        assertEquals("off", settings.getFlashMode(0));
        assertTrue(icon(R.id.btn_hdr, R.drawable.vector_hdr_on));
        menu(R.id.btn_exposure);
        // In HDR the exposure can't change: a toast, and the bar stays hidden.
        assertEquals(activity.getString(R.string.can_not_change_exposure), getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.seekbar_self).getVisibility());
        menu(R.id.btn_hdr);
        assertEquals("auto", parameters().getSceneMode());

        // The front camera lists no hdr scene, so the toggle toasts and the stored scene stays
        // auto.
        click(R.id.camera_switcher);
        menu(R.id.btn_hdr);
        assertEquals(activity.getString(R.string.can_not_support_hdr), getTextOfLatestToast());
        assertEquals("auto", settings.getSceneMode(""));

        // A camera that lists no scene modes offers neither HDR nor scenes.
        parameters().remove("scene-mode-values");
        // Reset so the next assertion sees a new toast, not the one of the same text just shown.
        ShadowToast.reset();
        menu(R.id.btn_hdr);
        assertEquals(activity.getString(R.string.can_not_support_hdr), getTextOfLatestToast());
        menu(R.id.btn_scene);
        // With no scene modes the scene button opens no popup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void menuWhileAnotherAppHoldsTheCamera() {
        DeviceCamera.busy = true;
        start();
        // The open failed, so the page has no camera; the exposure and scene buttons then do
        // nothing rather than fail.
        assertNull(camera());
        menu(R.id.btn_exposure);
        assertEquals(View.GONE, view(R.id.seekbar_self).getVisibility());
        menu(R.id.btn_scene);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void scenePopup() {
        start();
        menu(R.id.btn_scene);
        assertEquals(Arrays.asList("Auto", "Night", "Portrait", "HDR"), pick("Night"));
        assertEquals("night", settings.getSceneMode(""));
        assertEquals("night", parameters().getSceneMode());
        // Picking a scene takes no picture, but the shutter stays disabled for a second.
        assertFalse("no shot", shadowOf(camera()).hasRequestedAutoFocus());
        assertNull(DeviceCamera.jpeg);
        assertFalse(view(R.id.take_photo).isEnabled());
        idle(1000);
        assertTrue(view(R.id.take_photo).isEnabled());
    }

    @Test
    public void burstPickerTakesNShots() throws Exception {
        start();
        menu(R.id.btn_burst);
        assertEquals(Arrays.asList("Single", "3 shots", "5 shots", "10 shots"), pick("3 shots"));
        // The choice 3 shots is stored as 3 and shown on the button as 3X.
        assertEquals("3", settings.getBurstCount());
        showMenu(true);
        assertEquals("3X", ((TextView) view(R.id.btn_burst)).getText().toString());
        showMenu(false);
        shoot();
        // After the first JPEG, each next shot's callback is waiting once 500 ms pass; after the
        // third none comes.
        idle(500);
        deliver();
        idle(500);
        deliver();
        idle(500);
        assertNull("no fourth", DeviceCamera.jpeg);
        assertEquals(3, photos().length);
        assertTrue(view(R.id.take_photo).isEnabled());

        // A shot that cannot be written (a file where the folder was) is told and ends the burst.
        File folder = photos()[0].getParentFile();
        for (File photo : photos()) {
            assertTrue(photo.delete());
        }
        // With the photos and then the folder deleted, a plain file at the folder's path makes the
        // next write fail.
        assertTrue(folder.delete() && folder.createNewFile());
        int scanned = ShadowMediaScannerConnection.getSavedPaths().size();
        shoot();
        // The failed save shows a toast, takes no second shot and is never passed to the media
        // scanner.
        assertEquals(activity.getString(R.string.photo_not_saved), getTextOfLatestToast());
        idle(500);
        assertNull("no second", DeviceCamera.jpeg);
        assertEquals(scanned, ShadowMediaScannerConnection.getSavedPaths().size());
        assertTrue(view(R.id.take_photo).isEnabled());
    }

    @Test
    public void whiteBalancePopup() {
        start();
        menu(R.id.btn_filter);
        assertEquals(Arrays.asList("Auto", "Incandescent", "Daylight"), pick("Daylight"));
        assertEquals("daylight", parameters().getWhiteBalance());
        assertEquals("daylight", settings.getWhiteBalance());
    }

    @Test
    public void gpsToggleTagsThePhotos() throws Exception {
        start();
        menu(R.id.btn_gps);
        assertTrue(settings.isGpsEnabled());
        // Turning GPS on asks through a dialog; its positive button makes the permission request,
        // code 2.
        AppDriver.click(AppDriver.latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        AppDriver.answerPermissions(activity, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8584);
        fix.setLongitude(2.2945);
        LocationManager manager = activity.getSystemService(LocationManager.class);
        shadowOf(manager).simulateLocation(fix);
        idle(0);
        // A simulated GPS fix reaches the page's listener.
        assertEquals(48.8584, page.getListener().getCurrentLocation().getLatitude(), 0);
        assertTrue(icon(R.id.btn_gps, R.drawable.vector_gps));
        showMenu(false);
        shoot();
        double[] latLong = new ExifInterface(photos()[0].getPath()).getLatLong();
        assertEquals(48.8584, latLong[0], 1e-4);
        assertEquals(2.2945, latLong[1], 1e-4);
        // The position also goes into the camera's parameters as text.
        assertEquals("and the camera's parameters", "48.8584", parameters().get("gps-latitude"));

        // Two stop and restart cycles: each stop removes the updates and each resume adds one
        // listener.
        for (int i = 0; i < 2; i++) {
            controller.pause().stop();
            assertTrue("stopped with the screen", shadowOf(manager).getLocationUpdateListeners().isEmpty());
            controller.restart().start().resume();
        }
        // One listener after two resumes shows the earlier ones were removed, not piled up.
        assertEquals("the replaced ones stopped", 1, shadowOf(manager).getLocationUpdateListeners().size());
        menu(R.id.btn_gps);
        assertTrue("updates stopped", shadowOf(manager).getLocationUpdateListeners().isEmpty());
        menu(R.id.btn_gps);
        // Turned on again, then destroyed: no listener outlives the activity.
        controller.pause().stop().destroy();
        assertTrue("stopped with the screen", shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void controlsTurnWithTheDevice() {
        start();
        SensorManager sensors = activity.getSystemService(SensorManager.class);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Gravity along -x: the device turned 90 degrees; along -y: upside down.
        float[][] gravity = { { -9.8f, 0, 0 }, { 0, -9.8f, 0 } };
        for (int i = 0; i < 2; i++) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(gravity[i]).build());
            // Both the flash and the gallery buttons aim at 90 degrees after the first event and
            // 180 after the second.
            assertEquals(90 * (i + 1), (int) ReflectionHelpers.getField(view(R.id.flash), "targetAngle"));
            assertEquals(90 * (i + 1), (int) ReflectionHelpers.getField(view(R.id.gallery), "targetAngle"));
        }
        // Laid flat, the device reports no orientation: the controls stay as they are.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 0, 0, 9.8f }).build());
        // The flat reading keeps the last angle, 180.
        assertEquals(180, (int) ReflectionHelpers.getField(view(R.id.flash), "targetAngle"));
    }


    @Test
    public void galleryAndGift() {
        start();
        click(R.id.gallery);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // With nothing saved, the gallery opens the general images collection.
        assertEquals("nothing saved yet", MediaStore.Images.Media.EXTERNAL_CONTENT_URI, intent.getData());
        shoot();
        mediaStoreReportsTheScan();
        click(R.id.gallery);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PHOTO_1, intent.getData());
        assertEquals("image/*", intent.getType());
        // A video path reported the same way opens the video collection under the id the query
        // returns, 1.
        MediaStoreStandIn.file = "/sdcard/DCIM/Camera/mov_1_3s.mp4";
        activity.notifyFileSaved(MediaStoreStandIn.file);
        click(R.id.gallery);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "1"), intent.getData());
        assertEquals("video/*", intent.getType());

        // The gift button only shows a toast.
        click(R.id.gift);
        assertEquals("App wall is not available in this build", getTextOfLatestToast());
    }
}
