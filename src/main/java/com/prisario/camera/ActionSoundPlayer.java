/*
 * Plays a sound for an integer action code and frees the player's resources.
 */
package com.prisario.camera;

public interface ActionSoundPlayer {
    void play(int action);

    void release();
}
