/*
 * Process-wide settings store. getInstance returns one eagerly built singleton, and init must run
 * before any getter or setter because preferences is null until then. Each pair of methods reads
 * and writes one key of the camera_settings file. Writes go through apply, so readers in the
 * process see the new value at once while the disk write finishes later.
 */
package com.prisario.camera.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.CamcorderProfile;

import com.prisario.camera.ui.PhotoCameraUi;

/**
 * The app's settings, one SharedPreferences value each. Where the pages read and write the same
 * value under two names, both names use one key.
 */
public final class CameraSettings {

	private static final CameraSettings INSTANCE = new CameraSettings();

	private SharedPreferences preferences;

	public static CameraSettings getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		preferences = context.getSharedPreferences("camera_settings", Context.MODE_PRIVATE);
	}

	/**
	 * Called when a camera screen is destroyed. The preferences stay open for the next screen of
	 * the process.
	 */
	public void release() {
	}

	/**
	 * Each key is only ever written with one type here; reading it with another type's getter
	 * would throw ClassCastException.
	 */
	private String get(String key, String def) {
		return preferences.getString(key, def);
	}

	private void put(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	private int getInt(String key, int def) {
		return preferences.getInt(key, def);
	}

	private void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	private boolean getBoolean(String key, boolean def) {
		return preferences.getBoolean(key, def);
	}

	private void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public void setLastSavedFile(String path) {
		put("last_saved_file", path);
	}

	/**
	 * Reads the key that setLastSavedFile writes; null until the first save.
	 */
	public String getLastPhotoPath() {
		return get("last_saved_file", null);
	}

	public void setGpsEnabled(boolean enabled) {
		putBoolean("record_location", enabled);
	}

	public boolean isGpsEnabled() {
		return getBoolean("record_location", false);
	}

	public void setShutterSound(boolean on) {
		putBoolean("shutter_sound", on);
	}

	public boolean isShutterSoundOn() {
		return getBoolean("shutter_sound", true);
	}

	/** Photo timer, in seconds. */
	public void setTimer(String seconds) {
		put("photo_timer", seconds);
	}

	public String getTimer() {
		return get("photo_timer", "0");
	}

	/** Countdown before a video recording, in seconds. */
	public void setTimerSetting(String seconds) {
		put("video_timer", seconds);
	}

	public String getTimerSetting() {
		return get("video_timer", "0");
	}

	/** A CamcorderProfile quality id. */
	public void setVideoQuality(String quality) {
		// Parses first, so a non-numeric string throws NumberFormatException and stores nothing;
		// "4" is stored as the int 4.
		setVideoQualityIndex(Integer.parseInt(quality));
	}

	public void setVideoQualityIndex(int quality) {
		putInt("video_quality", quality);
	}

	public int getVideoQuality() {
		// QUALITY_720P until a quality is stored.
		return getInt("video_quality", CamcorderProfile.QUALITY_720P);
	}

	public void setSceneMode(String mode) {
		put("scene_mode", mode);
	}

	/**
	 * The caller supplies the default, so an unset scene mode falls back to the caller's value.
	 */
	public String getSceneMode(String def) {
		return get("scene_mode", def);
	}

	public void setHdrMode(String mode) {
		put("hdr_mode", mode);
	}

	/** 0 for the back camera, 1 for the front one; both pages share it. */
	public int getCameraId() {
		return getInt("camera_id", 0);
	}

	public void setCameraId(int id) {
		putInt("camera_id", id);
	}

	public void setMode(String mode) {
		put("mode", mode);
	}

	/** 0 while the photo page shows; touch focus works only then. */
	public int getCurrentMode() {
		// Reads the photo page's static flag, not a stored value, so it follows whichever page
		// shows now.
		return PhotoCameraUi.active ? 0 : 1;
	}

	public boolean isCaptureEnabled() {
		return getBoolean("capture_enabled", true);
	}

	public String getFlashMode(int cameraId) {
		// One key per camera: camera 0 uses flash_mode_0 and camera 1 uses flash_mode_1, so each
		// keeps its own mode, auto until set.
		return get("flash_mode_" + cameraId, "auto");
	}

	public void setFlashMode(int cameraId, String mode) {
		put("flash_mode_" + cameraId, mode);
	}

	/** Picture sizes are stored as "W x H". */
	public String getBackPictureSize() {
		// Null until a size is stored, so callers choose their own default.
		return get("picture_size_back", null);
	}

	public void setBackPictureSize(String size) {
		put("picture_size_back", size);
	}

	public String getFrontPictureSize() {
		return get("picture_size_front", null);
	}

	public void setFrontPictureSize(String size) {
		put("picture_size_front", size);
	}

	public String getBurstCount() {
		return get("burst_count", "1");
	}

	public void setBurstCount(String count) {
		put("burst_count", count);
	}

	public int getExposure() {
		return getInt("exposure", 0);
	}

	public void setExposure(int exposure) {
		putInt("exposure", exposure);
	}

	public String getWhiteBalance() {
		return get("white_balance", "auto");
	}

	public void setWhiteBalance(String mode) {
		put("white_balance", mode);
	}
}
