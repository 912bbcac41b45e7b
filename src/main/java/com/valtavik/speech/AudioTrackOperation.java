package com.valtavik.speech;

import android.media.AudioTrack;

/**
 * Run through AudioPlayer.operationAudioTrackList, so adds and removes on the shared list never
 * interleave.
 */
public final class AudioTrackOperation implements Runnable {
    public final int operation;
    public final AudioTrack track;

    // operation 0 removes the track from the shared list, any other value adds it
    @Override
    public final void run() {
        switch(operation) {
            case 0:
                AudioPlayer.audioTrackList.remove(track);
                return;
            default:
                AudioPlayer.audioTrackList.add(track);
                return;
        }
    }

    public AudioTrackOperation(AudioTrack track, int operation) {
        this.operation = operation;
        this.track = track;
    }
}
