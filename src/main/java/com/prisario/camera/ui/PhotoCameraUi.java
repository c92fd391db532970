/*
 * Runs the photo-mode camera screen: the constructor inflates the photo layout into the activity's
 * container and wires the buttons, preview surface, focus view, exposure bar and a two-page menu
 * pager that starts on its empty page. The camera controller is not built until the preview
 * surface is created, and each new surface replaces it, so camera calls depend on that callback
 * having run. The static active flag gates pause, destroy, resume and some button handlers; the
 * video swap releases the camera, clears the flag and hands the activity to the capture module.
 * Small helper runnables share this object's handlers and counters to auto-hide the exposure bar
 * and to re-enable the shutter after a second.
 */
package com.prisario.camera.ui;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.content.res.AppCompatResources;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.appwall.AppWallManager;
import com.prisario.camera.CameraUiListener;
import com.prisario.camera.activity.CameraActivity;
import com.prisario.camera.capture.CameraController;
import com.prisario.camera.settings.CameraSettings;
import com.prisario.camera.settings.CameraInfoLoader;
import com.prisario.camera.settings.DisplayUtil;
import com.prisario.camera.settings.GalleryLauncher;
import com.prisario.camera.view.CameraBottomMenu;
import com.prisario.camera.view.CircleImageview;
import com.prisario.camera.view.FocusView;
import com.prisario.camera.view.PhotoViewPager;
import com.prisario.camera.view.RotationViewGroup;
import com.prisario.camera.view.ShootingOptionPopup;
import com.prisario.camera.view.SizeChangeListener;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

import photo.camera.hdcamera.R;

/**
 * One object serves as the autofocus callback, the pager's page listener, the preview surface
 * callback, the click listener for every button and the focus listener of the focus view.
 */
public final class PhotoCameraUi extends BaseCameraPage implements Camera.AutoFocusCallback, ViewPager.OnPageChangeListener, SurfaceHolder.Callback, View.OnClickListener, SizeChangeListener
{
    // Whether the photo mode currently owns the camera
    public static boolean active;
    public CameraActivity activity;
    CircleImageview galleryButton;
    /**
     * Runs the delayed shutter re-enable that disableShutterTemporarily posts.
     */
    Handler shutterHandler = new Handler();
    Runnable enableShutterRunnable = new EnableShutterTask(this);
    /**
     * Ticks left before HideExposureTask hides the exposure bar, one per second; it is set back to
     * 5 on show and on each touch or change of the bar, so the bar stays until five idle seconds
     * pass.
     */
    int exposureCountdown = 5;
    /**
     * True only between touch start and touch stop on the exposure bar; the seek listener writes
     * to the camera only then, so a setExposureProgress call made while no finger is on the bar
     * does not write back.
     */
    boolean isTrackingExposure = false;
    /**
     * Runs the once-a-second hide ticks of the exposure bar.
     */
    Handler exposureHandler = new Handler();
    Runnable hideExposureRunnable = new HideExposureTask(this);
    public ImageView videoSwapButton;
    public CameraController cameraManager;
    /**
     * Lowest exposure compensation, set by setExposureRange; bar progress equals exposure minus
     * this value.
     */
    private int minExposure;
    SeekBar exposureSeekBar;
    /**
     * Cleared on construction and in onPause.
     */
    public boolean ready;
    /**
     * Multiplied by a screen coordinate in onTouchFocus to map it onto 0..2001 before it is
     * shifted to the camera's centred range.
     */
    private float scaleX;
    private float scaleY;
    private final View photoViews;
    FrameLayout container;
    private TextView timeText;
    private FocusView focusView;
    private SurfaceView surfaceView;
    private ImageView flashButton;
    private RotationViewGroup controllers;
    private CameraUiListener listener;
    /**
     * Two pages: the bottom menu at 0 and an empty space at 1, which is the resting position.
     */
    final PhotoViewPager menuPager;
    final CameraBottomMenu menuView;

    /**
     * The flag is set to true when the class is first loaded; being static, it is shared by every
     * instance and the constructor does not reset it.
     */
    static
    {
        active = true;
    }

    /**
     * The activity's layout must already be set, since the container is looked up in it; the
     * camera controller is not built here but in surfaceCreated.
     */
    public PhotoCameraUi(CameraActivity activity)
    {
        this.activity = activity;
        // Factors mapping screen coordinates to the camera area range of 2001 units
        scaleY = 2001F / DisplayUtil.getScreenHeight(activity);
        scaleX = 2001F / DisplayUtil.getScreenWidth(activity);
        container = activity.findViewById(R.id.camera_ui_container);
        // Clears whatever the container held before the photo layout is inflated into it, so the
        // lookups below find only this layout's views.
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.ui_photo, container);
        surfaceView = container.findViewById(R.id.surfaceView);
        // surfaceCreated on this callback builds the camera controller.
        surfaceView.getHolder().addCallback(this);
        // Older Android versions require push buffers for a camera preview surface.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().setKeepScreenOn(true);
        videoSwapButton = container.findViewById(R.id.camera_video_swap);
        videoSwapButton.setOnClickListener(this);
        controllers = container.findViewById(R.id.controllers);
        galleryButton = container.findViewById(R.id.gallery);
        // Shows the last saved photo in the gallery button; see loadGalleryThumbnail.
        loadGalleryThumbnail(CameraSettings.getInstance().getLastPhotoPath());
        (new CameraInfoLoader(activity)).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
        flashButton = container.findViewById(R.id.flash);
        focusView = container.findViewById(R.id.focusview);
        focusView.setFocusListener(this);
        timeText = container.findViewById(R.id.show_time);
        // Hidden here; the controller receives this label in startCountdown when the shutter is
        // pressed.
        timeText.setVisibility(View.GONE);
        container.findViewById(R.id.take_photo).setOnClickListener(this);
        container.findViewById(R.id.camera_switcher).setOnClickListener(this);
        flashButton.setOnClickListener(this);
        container.findViewById(R.id.timer).setOnClickListener(this);
        container.findViewById(R.id.resolution).setOnClickListener(this);
        container.findViewById(R.id.gallery).setOnClickListener(this);
        container.findViewById(R.id.gift).setOnClickListener(this);
        exposureSeekBar = container.findViewById(R.id.seekbar_self);
        ready = false;
        exposureSeekBar.setOnSeekBarChangeListener(new ExposureSeekListener(this));
        menuPager = container.findViewById(R.id.menu_pager);
        // Page order matters: index 0 is the menu and index 1 an empty Space.
        List views = new ArrayList();
        menuView = new CameraBottomMenu(activity, this, menuPager);
        views.add(menuView);
        views.add(new Space(activity));
        menuPager.setForwardView(container.findViewById(R.id.photo_content));
        menuPager.setAdapter(new MenuPagerAdapter(this, views));
        // Starts on the empty page; swiping to page 0 reveals the menu and triggers
        // onPageSelected.
        menuPager.setCurrentItem(1);
        photoViews = container.findViewById(R.id.photo_views);
        menuPager.setSwipeLocked(false);
        // Page events drive the control fade in onPageScrolled and the menu refresh in
        // onPageSelected.
        menuPager.addOnPageChangeListener(this);
    }

    @Override
    public final void onShow()
    {
        super.onShow();
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float alpha, int offsetPixels)
    {
        View view;
        // The second argument is the scroll offset from 0 to 1. At position 0 the pager sits
        // between the menu and the empty page, so the offset fades the controls and the exposure
        // bar: 0 with the menu fully shown, 0.5 halfway, 1 back on the empty page. At any other
        // position the controls stay fully opaque.
        if (position == 0)
        {
            view = photoViews;
        } else
        {
            view = photoViews;
            alpha = 1.0F;
        }
        view.setAlpha(alpha);
        exposureSeekBar.setAlpha(alpha);
    }

    @Override
    public final void onTouchFocus(int x, int y)
    {
        // Only camera id 0 takes touch focus, and touches are ignored while the shutter is
        // disabled.
        if (CameraSettings.getInstance().getCameraId() != 0)
            return;
        if (!container.findViewById(R.id.take_photo).isEnabled())
            return;
        // Convert the touch point to the camera area range, kept inside -900..900
        int areaX = (int) (x * scaleX + -1000F);
        int areaY = (int) (-1000 + y * scaleY);
        // Example on a 1080-wide screen: x = 540 gives 540 * 2001 / 1080 - 1000 = 0.5, truncated
        // to 0, the centre; x = 1080 gives 1001, which is clamped to 900 below. Each axis is
        // clamped to -900..900.
        int focusX = areaX;
        if (areaX > 900)
            focusX = 900;
        if (focusX < -900)
            focusX = -900;
        int focusY;
        if (areaY > 900)
            focusY = 900;
        else
            focusY = areaY;
        if (focusY < -900)
            focusY = -900;
        cameraManager.focusAt(focusX, focusY);
    }

    public final void setListener(CameraUiListener listener)
    {
        this.listener = listener;
    }

    /**
     * Uses the current drawable as the placeholder so the old thumbnail stays until the new one
     * loads, skips the disk cache so every call reads the file again, and shows the default
     * gallery vector on failure; GalleryLoadListener sets the border either way.
     */
    public final void loadGalleryThumbnail(String url)
    {
        Glide.with(activity).load(url).centerCrop().dontAnimate().placeholder(galleryButton.getDrawable()).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new GalleryLoadListener(this)).error(AppCompatResources.getDrawable(activity, R.drawable.vector_gallery_default)).into(galleryButton);
    }

    /**
     * Enables or disables all capture controls together and locks the menu pager swipe while they
     * are disabled, so the menu cannot be swiped open then.
     */
    public final void setControlsEnabled(boolean enabled)
    {
        flashButton.setEnabled(enabled);
        container.findViewById(R.id.timer).setEnabled(enabled);
        container.findViewById(R.id.resolution).setEnabled(enabled);
        container.findViewById(R.id.gift).setEnabled(enabled);
        container.findViewById(R.id.take_photo).setEnabled(enabled);
        container.findViewById(R.id.camera_switcher).setEnabled(enabled);
        if (!CameraSettings.getInstance().getSceneMode("").equals(Camera.Parameters.SCENE_MODE_HDR))
            flashButton.setEnabled(enabled);
        menuPager.setSwipeLocked(!enabled);
        container.findViewById(R.id.gallery).setEnabled(enabled);
    }

    @Override
    public final void onHide()
    {
        super.onHide();
    }

    @Override
    public final void onPageSelected(int position)
    {
        // Page 0 is the menu: it is refreshed on each arrival and the exposure bar is hidden so
        // the two do not show together.
        if (position == 0)
        {
            menuView.refresh();
            hideExposureBar();
        }
    }

    /**
     * Example: a range of -12..12 gives a bar of 0..24, where progress 12 means no compensation;
     * setExposureProgress and the seek listener shift by the minimum to match.
     */
    public final void setExposureRange(int min, int max)
    {
        minExposure = min;
        exposureSeekBar.setMax(max - min);
    }

    /**
     * When shown, the flash button appears only for a camera id other than 1, and with id 1 it
     * keeps its current visibility; when hidden, the switcher and flash both go.
     */
    public final void setControlsVisible(boolean visible)
    {
        int visibility;
        if (!visible)
        {
            container.findViewById(R.id.camera_switcher).setVisibility(View.GONE);
            flashButton.setVisibility(View.GONE);
        } else
        {
            container.findViewById(R.id.camera_switcher).setVisibility(View.VISIBLE);
            visibility = View.VISIBLE;
            if (CameraSettings.getInstance().getCameraId() != 1)
                flashButton.setVisibility(visibility);
        }
        // The remaining controls share one visibility value.
        if (visible)
            visibility = View.VISIBLE;
        else
            visibility = View.GONE;
        container.findViewById(R.id.gallery).setVisibility(visibility);
        videoSwapButton.setVisibility(visibility);
        container.findViewById(R.id.timer).setVisibility(visibility);
        container.findViewById(R.id.resolution).setVisibility(visibility);
        container.findViewById(R.id.gift).setVisibility(visibility);
    }

    /**
     * Releases the camera only in photo mode. The video swap has already released it otherwise.
     * cameraManager is null if no surface was ever created.
     */
    @Override
    public final void onDestroy()
    {
        if (active && cameraManager != null)
            cameraManager.releaseCamera();
    }

    /**
     * Example: with minExposure -12, an exposure of 0 gives progress 12. The seek listener does
     * not apply this change unless a finger is on the bar.
     */
    public final void setExposureProgress(int exposure)
    {
        exposureSeekBar.setProgress(exposure - minExposure);
    }

    /**
     * Acts only when this mode is active and a controller exists; it stops capture and the camera
     * but does not call releaseCamera, which happens in onDestroy, the video swap or the next
     * surfaceCreated.
     */
    @Override
    public final void onPause()
    {
        if (active && cameraManager != null)
        {
            cameraManager.resetCapture();
            cameraManager.stopCamera();
            controllers.disableOrientation();
            ready = false;
        }
    }

    /**
     * Maps the controller's flash mode to an icon: on, red-eye and torch keep the plain flash
     * icon, off gets the off icon, and anything else, including auto or null, gets the auto icon.
     * Needs a controller, so it runs only after surfaceCreated has built one.
     */
    public final void updateFlashIcon()
    {
        String flashMode = cameraManager.getFlashMode();
        boolean flashOn = Camera.Parameters.FLASH_MODE_ON.equals(flashMode);
        int resourceId = R.drawable.vector_flash;
        if (!flashOn)
            if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode))
                resourceId = R.drawable.vector_flash_off;
            else if (!Camera.Parameters.FLASH_MODE_RED_EYE.equals(flashMode) && !Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode))
                resourceId = R.drawable.vector_flash_auto;
        flashButton.setImageResource(resourceId);
    }

    public final void resumeCamera()
    {
        // Does nothing unless active; otherwise it resets the exposure bar state and shows and
        // enables every control.
        if (active)
        {
            isTrackingExposure = false;
            exposureSeekBar.setVisibility(View.GONE);
            setControlsEnabled(true);
            setControlsVisible(true);
            controllers.enableOrientation();
            // With an existing controller, the surface callback is registered again on the current
            // surface view, so that a new surface reaches surfaceCreated.
            if (cameraManager != null)
            {
                surfaceView = container.findViewById(R.id.surfaceView);
                surfaceView.getHolder().addCallback(this);
                surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                surfaceView.getHolder().setKeepScreenOn(true);
            }
            // Posting on the menu view runs RestartPreviewTask after the calls above, once that
            // view's queue reaches it; the task reconfigures the camera and refreshes the menu.
            menuView.post(new RestartPreviewTask(this));
        }
    }

    /**
     * Disables the shutter for one second until EnableShutterTask turns it back on; touch focus is
     * ignored for that second. The exposure listener calls this when a finger leaves the bar.
     */
    public final void disableShutterTemporarily()
    {
        container.findViewById(R.id.take_photo).setEnabled(false);
        shutterHandler.postDelayed(enableShutterRunnable, 1000L);
        // Only requests a garbage collection, which the runtime may ignore.
        System.gc();
    }

    public final RotationViewGroup getControllers()
    {
        return controllers;
    }

    public final boolean isShutterEnabled()
    {
        return container.findViewById(R.id.take_photo).isEnabled();
    }

    public final void showExposureBar()
    {
        // In HDR scene mode exposure cannot change and only a toast appears. Otherwise the pending
        // hide tick is removed before a new one is posted, so only one countdown chain runs: ticks
        // at one to five seconds take the count from 5 to 0 and hide the bar.
        if (CameraSettings.getInstance().getSceneMode("").equals(Camera.Parameters.SCENE_MODE_HDR))
        {
            ToastUtil.showShort(activity, R.string.can_not_change_exposure);
        } else
        {
            exposureSeekBar.setVisibility(View.VISIBLE);
            exposureCountdown = 5;
            exposureHandler.removeCallbacks(hideExposureRunnable);
            exposureHandler.postDelayed(hideExposureRunnable, 1000L);
        }
    }

    public final void hideExposureBar()
    {
        exposureSeekBar.setVisibility(View.GONE);
    }

    public final CameraUiListener getListener()
    {
        return listener;
    }

    /**
     * UnlockMenuTask runs 300 ms later and calls setSwipeLocked(true).
     */
    public final void detachMenuPager()
    {
        // With the listener removed, paging no longer fades the controls or refreshes the menu.
        menuPager.removeOnPageChangeListener(this);
        menuPager.postDelayed(new UnlockMenuTask(this), 300);
    }

    public final boolean collapseMenu()
    {
        // Returns true when the menu page was showing and has been moved back to the empty page,
        // and false when nothing changed, so a caller can tell whether the call took effect.
        if (menuPager.getCurrentItem() == 0)
        {
            menuPager.setCurrentItem(1);
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera)
    {
        // Passes the autofocus result to the focus view.
        focusView.setFocusResult(success);
    }

    @Override
    public final void onClick(View v)
    {
        // Dispatches on the view id, and unknown ids return at once. Flash, camera switch and
        // video swap do nothing unless active; the other buttons are not gated by the flag.
        switch (v.getId())
        {
            default:
                return;
            case R.id.flash:
                if (!active)
                    return;
                // A device without the flash feature gets a toast and the mode is left unchanged;
                // otherwise the controller cycles to the next mode.
                if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
                {
                    ToastUtil.showLong(activity, R.string.do_not_have_flashlight);
                } else
                {
                    cameraManager.cycleFlashMode();
                }
                return;
            case R.id.camera_switcher:
                if (!active)
                    return;
                if (!CameraActivity.hasFrontCamera())
                {
                    ToastUtil.showLong(activity, R.string.do_not_have_front_camera);
                } else
                {
                    cameraManager.switchCamera();
                }
                return;
            case R.id.camera_video_swap:
                if (!active)
                    return;
                // Order matters: capture and camera stop, the camera is released, the exposure
                // hide tick is cancelled, and then active is cleared so the photo handlers,
                // onPause and onDestroy skip this mode before the capture module attaches to the
                // activity.
                cameraManager.resetCapture();
                cameraManager.stopCamera();
                cameraManager.releaseCamera();
                exposureHandler.removeCallbacks(hideExposureRunnable);
                active = false;
                CameraPreviewFragment.resumed = true;
                cameraManager.stopCamera();
                cameraManager.releaseCamera();
                CameraPreviewFragment.resumed = true;
                active = false;
                activity.getCaptureModule().attachActivity(activity);
                return;
            case R.id.resolution:
                // Without camera parameters the switch exits and no popup opens.
                if (cameraManager.getCameraParameters() == null)
                    break;
                List sizes = cameraManager.getCameraParameters().getSupportedPictureSizes();
                ArrayList resolution = new ArrayList();
                Iterator iterator = sizes.iterator();
                Camera.Size size;
                while (iterator.hasNext())
                {
                    size = (Camera.Size) iterator.next();
                    // Sizes with either side of 2000 or more are left out: 1920 x 1080 is kept,
                    // while 2592 x 1944 and 1600 x 2000 are dropped.
                    if (size.width >= 2000 || size.height >= 2000)
                        continue;
                    resolution.add(size.width + " x " + size.height);
                }
                // The same "W x H" strings serve as both labels and values; ResolutionPickListener
                // stores the pick.
                ShootingOptionPopup resolutionPicker = new ShootingOptionPopup("photo", this, resolution, resolution, new ResolutionPickListener(this));
                resolutionPicker.showAtLocation(controllers, Gravity.CENTER, 0, 0);
                return;
            case R.id.gift:
                AppWallManager.getInstance().showAppWall(activity);
                return;
            case R.id.timer:
                // Labels and values come from two resource arrays; TimerPickListener stores the
                // pick.
                String[] timer = activity.getResources().getStringArray(R.array.preference_timer_values);
                String[] entries = activity.getResources().getStringArray(R.array.preference_timer_entries);
                ArrayList timerEntries = new ArrayList(Arrays.asList(entries));
                ArrayList timerValues = new ArrayList(Arrays.asList(timer));
                ShootingOptionPopup timePicker = new ShootingOptionPopup("time", this, timerEntries, timerValues, new TimerPickListener(this));
                timePicker.showAtLocation(controllers, Gravity.CENTER, 0, 0);
                return;
            case R.id.gallery:
                GalleryLauncher.openGallery(activity);
                return;
            case R.id.take_photo:
                // Hands the time label to the controller's countdown.
                cameraManager.startCountdown(timeText);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder)
    {
        ViewGroup.LayoutParams layoutParams;
        int height;
        // Sizes the preview before building the controller. A 600 x 1024 screen gets a fixed 960 x
        // 1280 surface, larger than the screen; any other screen gets its full width and its
        // full-screen height.
        if (DisplayUtil.getScreenHeight(activity) == 1024 && DisplayUtil.getScreenWidth(activity) == 600)
        {
            layoutParams = surfaceView.getLayoutParams();
            layoutParams.width = 960;
            height = 1280;
        } else
        {
            layoutParams = surfaceView.getLayoutParams();
            layoutParams.width = DisplayUtil.getScreenWidth(activity);
            height = DisplayUtil.getFullScreenHeight(activity);
        }
        layoutParams.height = height;
        surfaceView.setLayoutParams(layoutParams);
        // Each surface creation builds a new controller and opens the camera; the camera of the
        // controller it replaces is released first.
        if (cameraManager != null)
            cameraManager.releaseCamera();
        cameraManager = new CameraController(this, surfaceView);
        cameraManager.configureCamera();
        // Runs after configureCamera because the icon reads the new controller's flash mode.
        updateFlashIcon();
    }

    /**
     * Does nothing; the camera is stopped in onPause and released in onDestroy, the video swap or
     * the next surfaceCreated.
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder)
    {
    }
}
