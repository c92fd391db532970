package com.prisario.camera;

import android.annotation.TargetApi;
import android.media.MediaActionSound;
import android.util.Log;

/**
 * MediaActionSound requires API 16.
 */
@TargetApi(16)
final class MediaActionSoundPlayer implements ActionSoundPlayer {
    private MediaActionSound sound = new MediaActionSound();

    public MediaActionSoundPlayer() {
        // Preloads all four sounds so the first play is not delayed by loading.
        this.sound.load(2);
        this.sound.load(3);
        this.sound.load(1);
        this.sound.load(0);
    }

    @Override
    public final void release() {
        // A second release does nothing. Calling play after release throws NullPointerException.
        if (this.sound != null) {
            this.sound.release();
            this.sound = null;
        }
    }

    @Override
    public final synchronized void play(int action) {
        // Maps 0 to FOCUS_COMPLETE, 1 to START_VIDEO_RECORDING, 2 to STOP_VIDEO_RECORDING and 3 to
        // SHUTTER_CLICK.
        switch (action) {
            case 0:
                this.sound.play(1);
                break;
            case 1:
                this.sound.play(2);
                break;
            case 2:
                this.sound.play(3);
                break;
            case 3:
                this.sound.play(0);
                break;
            default:
                Log.w("MediaActionSoundPlayer", "Unrecognized action:".concat(String.valueOf(action)));
                break;
        }
    }
}
