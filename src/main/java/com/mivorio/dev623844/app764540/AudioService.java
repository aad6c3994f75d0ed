/*
 * A holder that cannot be instantiated; PlaybackState's four constants keep their mixed-case
 * names.
 */
package com.mivorio.dev623844.app764540;

/**
 * Audio playback's states, as its broadcasts name them.
 */
public final class AudioService {

    private AudioService() {
    }

    public enum PlaybackState {
        Preparing,
        Playing,
        Paused,
        Stopped
    }
}
