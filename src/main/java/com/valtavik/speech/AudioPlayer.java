/*
 * Streams PCM audio to an AudioTrack from a ring of three AudioQueueBuffers on a background
 * thread. open fixes the format and allocates the ring once. play starts PlayThread, which creates
 * a track, writes buffers in ring order in playAudioLoop until an empty slot or a stop, then
 * destroys the track. Every live track is kept in the static audioTrackList so that setAudioVolume
 * can apply globalVolume to all players through GameTasks.applyVolumeTask. All list changes pass
 * through the synchronized operationAudioTrackList.
 */
package com.valtavik.speech;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.valtavik.game.GameTasks;

import java.util.LinkedList;

public class AudioPlayer {
    public static float globalVolume = 1.0F;
    /**
     * Shared by every player; it is changed only through operationAudioTrackList, so adds,
     * removals and the volume task never run at the same time.
     */
    public static final LinkedList<AudioTrack> audioTrackList = new LinkedList<>();
    public AudioQueueBuffer[] bufferQueue;
    public int bufferIndex;
    public boolean playing;
    public boolean opened;
    public int audioFormat;
    public int channelConfig;
    public int minBufferSize;
    public int sampleRate;
    public Thread playThread;
    public AudioTrack audioTrack;
    public AudioQueueBuffer currentBuffer;

    /**
     * A negative value means no volume of this player's own, so createAudioTrack falls back to
     * globalVolume.
     */
    public float volume = -1.0F;

    /**
     * Being static synchronized, the lock is the AudioPlayer class, which serializes list work
     * from any thread.
     */
    public static synchronized void operationAudioTrackList(Runnable operation) {
        operation.run();
    }

    public static void setAudioVolume(float volume) {
        globalVolume = volume;
        operationAudioTrackList(GameTasks.applyVolumeTask);
    }

    public AudioTrack createAudioTrack() {
        // A track that is not initialized is released, and null is returned.
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat, minBufferSize, AudioTrack.MODE_STREAM);
        if (track.getState() != AudioTrack.STATE_INITIALIZED) {
            track.release();
            return null;
        } else {
            // The track is registered before it plays, so a global volume change made from now on
            // reaches it too.
            operationAudioTrackList(new AudioTrackOperation(track, 1));
            // For example, with volume still -1 and globalVolume 0.8 both channels get 0.8; after
            // setVolume(0.5) a new track gets 0.5.
            float trackVolume = volume < 0.0F ? globalVolume : volume;
            track.setStereoVolume(trackVolume, trackVolume);
            track.play();
            return track;
        }
    }

    public void destroyAudioTrack(AudioTrack track) {
        if (track != null) {
            // The track leaves the shared list before stop and release, so the list holds only
            // tracks that have not been released.
            operationAudioTrackList(new AudioTrackOperation(track, 0));
            track.stop();
            track.release();
        }
    }

    /**
     * Scans the slots after the current one, never the current one itself, and returns the first
     * with less than one block of data. With three slots, bufferIndex 1 and playing, it checks 2
     * then 0. When not playing, start is -1, so it checks 0 then 1. It returns null if none is
     * empty.
     */
    public AudioQueueBuffer getEmptyQueueBuffer() {
        int start = bufferIndex;
        if (!playing) {
            start = -1;
        }

        for (int i = 1; i < bufferQueue.length; ++i) {
            int idx = (start + i) % bufferQueue.length;
            if (bufferQueue[idx].isEmpty()) {
                return bufferQueue[idx];
            }
        }

        return null;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * The index advances even when the next slot is empty; the null returned then ends
     * playAudioLoop.
     */
    public AudioQueueBuffer nextQueueBuffer() {
        ++bufferIndex;
        bufferIndex %= bufferQueue.length;
        if (bufferQueue[bufferIndex].isEmpty()) {
            return null;
        }
        return bufferQueue[bufferIndex];
    }

    public boolean open(int numberOfChannels, int sampleBits, int sampleRate) {
        if (!opened) {
            audioFormat = AudioFormat.ENCODING_DEFAULT;
            if (sampleBits == 16) {
                audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            } else if (sampleBits != 8) {
                Log.e("AudioPlayer", "Unsuppoted bits per sample " + sampleBits);
                return false;
            } else {
                audioFormat = AudioFormat.ENCODING_PCM_8BIT;
            }

            channelConfig = AudioFormat.CHANNEL_OUT_DEFAULT;
            if (numberOfChannels == 1) {
                channelConfig = AudioFormat.CHANNEL_OUT_MONO;
            } else if (numberOfChannels == 2) {
                channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
            } else {
                Log.e("AudioPlayer", "Unsuppoted audio channel " + numberOfChannels);
                return false;
            }

            this.sampleRate = sampleRate;
            // The minimum for the full rate; the channel config already counts the channels.
            minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            // Each slot has room for exactly two blocks of minBufferSize and counts as empty until
            // it holds at least one.
            bufferQueue = new AudioQueueBuffer[3];

            for (int i = 0; i < bufferQueue.length; ++i) {
                bufferQueue[i] = new AudioQueueBuffer(minBufferSize * 2, minBufferSize);
            }

            opened = true;
            return true;
        } else {
            Log.e("AudioPlayer", "Player has been opened, can't open again!");
            return false;
        }
    }

    public boolean play() {
        if (!opened) {
            Log.e("AudioPlayer", "Player can't play before open!");
            return false;
        } else if (playing) {
            Log.e("AudioPlayer", "Player is running, can't start playing!");
            return false;
        } else {
            // Playback always begins at slot 0, whether or not it has been filled yet.
            bufferIndex = 0;
            currentBuffer = bufferQueue[0];
            playing = true;
            playThread = new PlayThread();
            playThread.start();
            return true;
        }
    }

    /**
     * Each pass writes the current buffer, clears it so a producer can reuse it, and moves on. The
     * loop ends when the next slot is empty, when playing is cleared, or when stop's interrupt
     * lands in the sleep.
     */
    public synchronized void playAudioLoop(AudioTrack track) {
        while (playing) {
            if (currentBuffer == null) {
                playing = false;
                break;
            }

            // At least minBufferSize bytes are written; any slot reached through nextQueueBuffer
            // already holds that many, because it was not empty.
            track.write(currentBuffer.getData(), 0, Math.max(currentBuffer.getSize(), minBufferSize));
            currentBuffer.reset();
            currentBuffer = nextQueueBuffer();

            try {
                // The 50 ms pause lets a producer refill slots, and it is where stop's interrupt
                // is caught.
                Thread.sleep(50L);
            } catch (InterruptedException ignored) {
                break;
            }
        }
    }

    public void resetQueueBuffer() {
        for (AudioQueueBuffer audioQueueBuffer: bufferQueue) {
            audioQueueBuffer.reset();
        }
    }

    /**
     * The value is kept for tracks created later, and it is applied at once to a track that is
     * playing now.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        AudioTrack track = audioTrack;
        if (track != null) {
            track.setStereoVolume(volume, volume);
        }
    }

    /**
     * Only the flag and an interrupt are sent; PlayThread itself destroys the track once the loop
     * returns.
     */
    public void stop() {
        if (playing) {
            playing = false;
            playThread.interrupt();
        }
    }

    public class PlayThread extends Thread {
        @Override
        public void run() {
            AudioTrack track = createAudioTrack();
            if (track == null) {
                Log.e("AudioPalyer", "Create audio track failed!");
                // Cleared so that play() can start again.
                playing = false;
                return;
            }

            // The track is published so that setVolume can reach it while it plays, and it is
            // cleared after destruction.
            audioTrack = track;
            playAudioLoop(track);
            destroyAudioTrack(track);
            audioTrack = null;
        }
    }
}
