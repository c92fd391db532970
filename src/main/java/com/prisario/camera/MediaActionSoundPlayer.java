/*
 * Maps the interface's action codes 0 to 3 onto MediaActionSound clips. All four clips are
 * preloaded in the constructor so they are ready before play is called. release frees the platform
 * player and nulls the field, so a second call does nothing.
 */
package com.prisario.camera;

import android.annotation.TargetApi;
import android.media.MediaActionSound;
import android.os.Build;
import android.util.Log;

/**
 * MediaActionSound requires API level 16 (Jelly Bean).
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
final class MediaActionSoundPlayer implements ActionSoundPlayer {
    private MediaActionSound sound = new MediaActionSound();

    public MediaActionSoundPlayer() {
        // Each clip that play can use is loaded here, ahead of the first play call.
        this.sound.load(MediaActionSound.START_VIDEO_RECORDING);
        this.sound.load(MediaActionSound.STOP_VIDEO_RECORDING);
        this.sound.load(MediaActionSound.FOCUS_COMPLETE);
        this.sound.load(MediaActionSound.SHUTTER_CLICK);
    }

    @Override
    public final void release() {
        if (this.sound != null) {
            this.sound.release();
            this.sound = null;
        }
    }

    @Override
    public final synchronized void play(int action) {
        // Codes: 0 is focus complete, 1 is start recording, 2 is stop recording and 3 is shutter;
        // for example, play(3) fires SHUTTER_CLICK. Any other code is logged and ignored.
        switch (action) {
            case 0:
                this.sound.play(MediaActionSound.FOCUS_COMPLETE);
                break;
            case 1:
                this.sound.play(MediaActionSound.START_VIDEO_RECORDING);
                break;
            case 2:
                this.sound.play(MediaActionSound.STOP_VIDEO_RECORDING);
                break;
            case 3:
                this.sound.play(MediaActionSound.SHUTTER_CLICK);
                break;
            default:
                Log.w("MediaActionSoundPlayer", "Unrecognized action:".concat(String.valueOf(action)));
                break;
        }
    }
}
