/*
 * Robolectric tests that drive the app shell end to end: the welcome activity's permission
 * prompts, the camera activity sending an unstarted launch back through welcome, the privacy
 * consent dialog, camera handles released and reopened across the lifecycle, picks that carry over
 * to a new activity, the back key, the media save service, and media editing. Most tests reach the
 * camera screen through AppDriver. They then check state through Robolectric shadows and through
 * reflection on private fields. Static flags on PhotoCameraUi, CameraPreviewFragment and the
 * StartState singleton outlive each activity in the test process, so every test starts by
 * resetting them.
 */
package com.prisario.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.StartState;
import com.prisario.camera.activity.ActivityWelcome;
import com.prisario.camera.activity.CameraActivity;
import com.prisario.camera.media.MediaItem;
import com.prisario.camera.settings.CameraSettings;
import com.prisario.camera.ui.CameraPreviewFragment;
import com.prisario.camera.ui.ItemCallback;
import com.prisario.camera.ui.PhotoCameraUi;
import com.prisario.privacy.PrivacyPolicyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import photo.camera.hdcamera.R;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Captured when the test instance is built, before any test runs, so tearDown can restore the
     * JVM default locale that privacyConsentWhereDue switches to German; without it, later tests
     * would run under that locale.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        AppDriver.declareCameras();
        // The singleton's private started flag is cleared by reflection so each test begins as a
        // first launch; a flag left set by an earlier test would send welcome straight on to the
        // camera.
        ReflectionHelpers.setField(StartState.getInstance(), "started", false);
        // Photo page active and preview fragment not resumed, the state a fresh start expects.
        PhotoCameraUi.active = true;
        CameraPreviewFragment.resumed = false;
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void firstStartDeniedGoesThroughSettingsToTheCamera() {
        // Nothing is granted yet, so the first dialog asks for storage and camera together.
        ActivityWelcome welcome = AppDriver.launch().get();
        AlertDialog rationale = AppDriver.latestDialog();
        assertEquals(welcome.getString(R.string.m_permissions_storage_camera_ask),
                shadowOf(rationale).getMessage().toString());
        AppDriver.click(rationale, AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest prompt = shadowOf(welcome).getLastRequestedPermission();
        // Request code 1 is also the code the settings screen is opened with, so one result path
        // serves both.
        assertEquals(1, prompt.requestCode);
        // Denying brings a second dialog with the same message, whose positive button opens the
        // app details screen for this package.
        AppDriver.answerPermissions(welcome, false);
        AlertDialog settings = AppDriver.latestDialog();
        assertEquals(welcome.getString(R.string.m_permissions_storage_camera_ask),
                shadowOf(settings).getMessage().toString());
        AppDriver.click(settings, AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult opened = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.intent.getAction());
        assertEquals(Uri.parse("package:photo.camera.hdcamera"), opened.intent.getData());
        assertEquals(1, opened.requestCode);
        // The grant happens while settings is open and the result comes back as RESULT_CANCELED,
        // yet welcome still starts the camera and finishes, so the outcome follows the grants held
        // at return, not the result code.
        AppDriver.grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(welcome).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        assertEquals(CameraActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void backFromSettingsWithoutPermissionsEndsAndASecondLaunchGoesStraightToTheCamera() {
        // With storage already granted, welcome asks for the camera alone; the negative button
        // leads to an ask-again dialog rather than ending the flow.
        AppDriver.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityWelcome welcome = AppDriver.launch().get();
        assertEquals(welcome.getString(R.string.m_permissions_camera_ask),
                shadowOf(AppDriver.latestDialog()).getMessage().toString());
        AppDriver.click(AppDriver.latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(welcome.getString(R.string.m_permissions_camera_ask_again),
                shadowOf(AppDriver.latestDialog()).getMessage().toString());
        AppDriver.click(AppDriver.latestDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent opened = shadowOf(welcome).getNextStartedActivity();
        // Coming back from settings still without the camera permission finishes welcome and
        // starts nothing.
        shadowOf(welcome).receiveResult(opened, Activity.RESULT_CANCELED, null);
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());

        // With the started flag set and the activity not the task root, setup alone forwards
        // welcome to the camera and finishes it, with no prompts.
        StartState.getInstance().markStarted();
        ActivityController<ActivityWelcome> again = Robolectric.buildActivity(ActivityWelcome.class);
        shadowOf(again.get()).setIsTaskRoot(false);
        again.setup();
        assertEquals(CameraActivity.class.getName(),
                shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.get().isFinishing());
    }

    @Test
    public void cameraScreenWithoutTheStartedFlagGoesBackThroughWelcome() {
        // setUp cleared the started flag, so creating the camera screen directly sends it back to
        // welcome and finishes it.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).create().get();
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(ActivityWelcome.class.getName(), next.getComponent().getClassName());
        // Checked as a bit mask, since other flags may be set on the same intent.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(camera.isFinishing());
    }

    @Test
    public void privacyConsentWhereDue() {
        // The German default locale is the setting under which this test expects the consent
        // dialog; tearDown puts the old locale back.
        Locale.setDefault(Locale.GERMANY);
        CameraActivity camera = AppDriver.startToCamera().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        TextView message = privacy.findViewById(com.prisario.library.R.id.privacy_message);
        Spanned text = (Spanned) message.getText();
        // The message's first clickable span opens the policy activity; the test then builds that
        // activity from the intent to check its title and the address its web view loaded.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
        Intent policy = shadowOf(camera).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("Privacy Policy", policy.getStringExtra("title"));
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        assertEquals("Privacy Policy", page.getTitle().toString());
        assertEquals("https://privacy-policy.example/AppPrivacy.txt",
                shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());

        // Disagreeing closes the dialog and finishes the camera screen.
        privacy.findViewById(com.prisario.library.R.id.privacy_disagree).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(camera.isFinishing());

        // The dialog shows again on a fresh activity after a disagree; after an agree and a reset
        // of the dialog record, the next activity shows none, so the agreement is remembered
        // across activities.
        camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(com.prisario.library.R.id.privacy_agree).performClick();
        assertFalse(camera.isFinishing());
        ShadowDialog.reset();
        Robolectric.buildActivity(CameraActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingAndReturningPausesAndResumesTheCamera() {
        ActivityController<CameraActivity> controller = AppDriver.startToCamera();
        // The private modeManager field holds the photo page and its camera manager.
        PhotoCameraUi page = ReflectionHelpers.getField(controller.get(), "modeManager");
        Camera first = page.cameraManager.getCamera();
        // Stopping the activity releases the camera handle that the first resume opened.
        controller.pause().stop();
        assertTrue(shadowOf(first).isReleased());
        controller.restart().start().resume();
        // Idling runs any work the resume posted to the main looper before the reopened camera is
        // read.
        ShadowLooper.idleMainLooper();
        Camera reopened = page.cameraManager.getCamera();
        assertTrue(shadowOf(reopened).isPreviewing());
        AppDriver.createSurface(controller.get());
        // When the preview surface arrives, the handle opened on resume is released and a new one
        // previews, so only one handle stays open at a time.
        assertTrue("one handle open", shadowOf(reopened).isReleased());
        assertTrue(shadowOf(page.cameraManager.getCamera()).isPreviewing());
        // Swapping to video gives its fragment its own camera, held in the private camera field
        // and opened once a surface exists.
        controller.get().findViewById(R.id.camera_video_swap).performClick();
        AppDriver.createSurface(controller.get());
        CameraPreviewFragment video = controller.get().getCaptureModule();
        Camera second = ReflectionHelpers.getField(video, "camera");
        assertTrue(shadowOf(second).isPreviewing());
        controller.pause().stop();
        assertTrue(shadowOf(second).isReleased());
        controller.restart().start().resume();
        AppDriver.createSurface(controller.get());
        Camera third = ReflectionHelpers.getField(video, "camera");
        assertTrue(shadowOf(third).isPreviewing());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(third).isReleased());
        // Destroying while on the video page still leaves the static flag on the photo page, ready
        // for the next launch.
        assertTrue(PhotoCameraUi.active);

        // Closed before its preview surface ever appeared: the screen still lets go of the media store.
        Robolectric.buildActivity(CameraActivity.class).setup().pause().stop().destroy();
        // No observer may remain registered on the images content URI after the activity is
        // destroyed.
        assertTrue(shadowOf(controller.get().getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
    }

    @Test
    public void pickedValuesReachTheirReadersUnderTheOtherNamesAfterRelease() {
        ActivityController<CameraActivity> first = AppDriver.startToCamera();
        CameraActivity camera = first.get();
        camera.findViewById(R.id.timer).performClick();
        ListView timers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_list);
        // Index 1 of the timer list is the 3-second entry (the lists read Off, 3 s, 5 s, 10 s).
        timers.performItemClick(null, 1, 1);
        camera.findViewById(R.id.camera_video_swap).performClick();
        AppDriver.createSurface(camera);
        // Switching cameras on the video page stores camera id 1, which the photo page of the next
        // activity then opens.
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
        // The photo countdown starts from the 3 seconds picked on the video page.
        assertEquals("3", countdown.getText().toString());
    }

    @Test
    public void backKeyCollapsesTheMenuThenExitsButWaitsForAPhoto() {
        CameraActivity camera = AppDriver.startToCamera().get();
        ViewPager pager = camera.findViewById(R.id.menu_pager);
        // With the menu pager on page 0, the first back press only moves it to page 1; the second
        // finishes the activity.
        pager.setCurrentItem(0);
        pressBack(camera);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(camera.isFinishing());
        pressBack(camera);
        assertTrue(camera.isFinishing());

        camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        AppDriver.createSurface(camera);
        // With a 3-second timer set directly, the shutter starts a countdown; back during it shows
        // the working toast and does not finish.
        CameraSettings.getInstance().setTimer("3");
        camera.findViewById(R.id.take_photo).performClick();
        pressBack(camera);
        assertEquals(camera.getString(R.string.working), ShadowToast.getTextOfLatestToast());
        assertFalse(camera.isFinishing());
    }

    /**
     * Both key edges are sent so handlers on either one see the press, then the looper is idled so
     * posted finishes and toasts take effect.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void saveServiceSavesTheJpegAndCapsTheQueue() throws Exception {
        // The Media provider, registered under the media store authority, receives the service's
        // inserts. Async tasks go to the paused executor, so the test decides when background
        // saving runs.
        Media media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ShadowPausedAsyncTask.overrideExecutor(background);
        CameraActivity camera = AppDriver.startToCamera().get();
        MediaSaveService service = camera.getSaveService();
        assertNotNull(service);
        List<Uri> saved = new ArrayList<>();
        byte[] jpeg = { (byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9 };
        // Saved Uris arrive through the callback, which collects them in order.
        service.enqueueImage(jpeg, "IMG_1", 1000L, 90, 6, saved::add, camera.getContentResolver());
        idleBackground();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_1.jpg");
        // The bytes land unchanged as Camera/IMG_1.jpg under the public DCIM folder.
        assertArrayEquals(jpeg, Files.readAllBytes(file.toPath()));
        // Media.insert hands out ids equal to its row count, so the first save gets id 1.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved.get(0));
        ContentValues row = media.rows.get(0);
        assertEquals("IMG_1", row.getAsString(MediaStore.Images.ImageColumns.TITLE));
        assertEquals("image/jpeg", row.getAsString(MediaStore.Images.ImageColumns.MIME_TYPE));
        assertEquals(90, (int) row.getAsInteger(MediaStore.Images.ImageColumns.ORIENTATION));
        assertEquals(1000L, (long) row.getAsLong(MediaStore.Images.ImageColumns.DATE_TAKEN));

        service.enqueueImage(new byte[20 * 1024 * 1024], "BIG", 0L, 0, 0, saved::add, camera.getContentResolver());
        service.enqueueImage(jpeg, "IMG_2", 0L, 0, 0, saved::add, camera.getContentResolver());
        // With the 20 MiB array and a second image both pending, the queue reports full.
        assertTrue(service.isQueueFull());
        idleBackground();
        // After running, only one more Uri has arrived (2 in all) and the queue is no longer full;
        // one more image then saves normally, giving 3.
        assertEquals(2, saved.size());
        assertFalse(service.isQueueFull());
        service.enqueueImage(jpeg, "IMG_3", 0L, 0, 0, saved::add, camera.getContentResolver());
        idleBackground();
        assertEquals(3, saved.size());
    }

    /**
     * Holds submitted tasks until runAll, so no save runs before the test asks.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    private void idleBackground() {
        // Background tasks run first; the main looper is then idled so results posted back to it
        // reach the callback.
        background.runAll();
        ShadowLooper.idleMainLooper();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editMediaAndTinyPlanet() throws Exception {
        CameraActivity camera = AppDriver.startToCamera().get();
        // A 64×32 panorama: the top half red, the bottom half blue.
        Bitmap pano = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        pano.eraseColor(Color.RED);
        new Canvas(pano).drawRect(0, 16, 64, 32, paint(Color.BLUE));
        File file = new File(camera.getCacheDir(), "pano.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            pano.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only the title and the file Uri feed the assertions; the other members return zero or do
        // nothing.
        MediaItem item = new MediaItem() {
            public String getTitle() { return "Pano"; }
            public int getType() { return 0; }
            public void onAction(ItemCallback callback) { }
            public int getWidth() { return 0; }
            public int getHeight() { return 0; }
            public Uri getUri() { return Uri.fromFile(file); }
        };
        // With activity checks off, the plain edit intent is recorded under request code 142.
        camera.editMedia(item);
        ShadowActivity.IntentForResult edit = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_EDIT, edit.intent.getAction());
        assertEquals(Uri.fromFile(file), edit.intent.getData());
        assertEquals(142, edit.requestCode);
        // With activity checks on and a chooser registered for ACTION_CHOOSER, the same call
        // starts a chooser intent instead of the bare edit intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName chooser = new ComponentName("android", "ChooserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(camera.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(camera.getPackageManager()).addIntentFilterForActivity(chooser, filter);
        camera.editMedia(item);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(camera).getNextStartedActivityForResult().intent.getAction());

        camera.openTinyPlanet(item);
        // Pending transactions are run so the dialog fragment tagged tiny_planet exists before it
        // is looked up.
        camera.getFragmentManager().executePendingTransactions();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) camera.getFragmentManager()
                .findFragmentByTag("tiny_planet")).getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Pano", shadowOf(dialog).getTitle().toString());
        Bitmap planet = ((BitmapDrawable) ((ImageView) shadowOf(dialog).getView()).getDrawable()).getBitmap();
        // The pixel at (256, 256) takes the blue of the lower half and the one at (256, 4) the red
        // of the upper half, while the corner (0, 0) stays fully transparent.
        assertEquals(Color.BLUE, planet.getPixel(256, 256));
        assertEquals(Color.RED, planet.getPixel(256, 4));
        assertEquals(0, planet.getPixel(0, 0));
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    /** The device's media store: rows kept in order, newest first when read. */
    public static class Media extends ContentProvider {
        /**
         * Rows in insert order; the row at list index i - 1 has id i.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id is the row count after the add, so the first insert gives 1 and the second 2.
            // The change notice lets observers see the new item.
            rows.add(values);
            Uri item = ContentUris.withAppendedId(uri, rows.size());
            getContext().getContentResolver().notifyChange(item, null);
            return item;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows are walked from last to first, so with three rows and no args the ids come out
            // 3, 2, 1. With args, only rows whose DATA equals args[0] are returned. Each match
            // gives the value for projection[0]: its 1-based id when that column is _id, otherwise
            // its DATA path.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = rows.size(); i > 0; i--) {
                String data = rows.get(i - 1).getAsString(MediaStore.MediaColumns.DATA);
                if (args == null || args[0].equals(data)) {
                    cursor.addRow(new Object[] { projection[0].equals("_id") ? (Object) i : data });
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
