/*
 * Records microphone PCM into a ring of three AudioQueueBuffers on a background thread. open fixes
 * the format and allocates the ring once. record first asks for the microphone permission, then
 * clears the slots and starts RecordThread. RecordThread appends each read to the current slot and
 * moves to the next empty slot when that one fills. Recording stops on stop(), when no empty slot
 * is left, or on any throwable. Consumers fetch filled slots with getFullQueueBuffer; a slot can
 * be written again only after its data drops below one block, for example through reset.
 */
package com.valtavik.speech;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.valtavik.texaspoker.GameActivity;

public class AudioRecorder {
    /**
     * Checked through requestMissingPermissions each time record is called.
     */
    public static final String[] recordPermissions = {"android.permission.RECORD_AUDIO"};
    public AudioQueueBuffer[] bufferQueue;
    public int bufferIndex;
    public int bufferSize;
    public int channelConfig;
    public AudioQueueBuffer currentBuffer;
    public boolean opened;
    public boolean recording;
    public int sampleRate;
    public int audioFormat;

    /**
     * Skips the slot being filled and returns the first later slot that holds at least one block;
     * with bufferIndex 0 it checks 1, then 2, and returns null if both are empty.
     */
    public AudioQueueBuffer getFullQueueBuffer() {
        for (int i = 1; i < bufferQueue.length; ++i) {
            int idx = (bufferIndex + i) % bufferQueue.length;
            if (!bufferQueue[idx].isEmpty()) {
                return bufferQueue[idx];
            }
        }

        return null;
    }

    /**
     * The index moves only when the next slot is empty; otherwise it stays put and null is
     * returned, which ends the recording.
     */
    public AudioQueueBuffer nextQueueBuffer() {
        int idx = (bufferIndex + 1) % bufferQueue.length;
        if (bufferQueue[idx].isEmpty()) {
            bufferIndex = idx;
            return bufferQueue[idx];
        }

        return null;
    }

    public boolean open(int channels, int bits, int sampleRate) {
        if (!opened) {
            audioFormat = AudioFormat.ENCODING_DEFAULT;
            if (bits == 16) {
                audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            } else if (bits != 8) {
                Log.e("AudioRecorder", "Unsupported bits per sample " + bits);
                return false;
            } else {
                audioFormat = AudioFormat.ENCODING_PCM_8BIT;
            }

            channelConfig = AudioFormat.CHANNEL_IN_DEFAULT;
            if (channels == 1) {
                channelConfig = AudioFormat.CHANNEL_IN_MONO;
            } else if (channels == 2) {
                channelConfig = AudioFormat.CHANNEL_IN_STEREO;
            } else {
                Log.e("AudioRecorder", "Unsupported audio channel " + channels);
                return false;
            }

            this.sampleRate = sampleRate;
            // The minimum for the full rate, as in the player; the channel config counts the channels.
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            bufferQueue = new AudioQueueBuffer[3];

            for (int i = 0; i < bufferQueue.length; ++i) {
                // Each slot holds five blocks of bufferSize, so it is full once it has more than
                // four blocks.
                bufferQueue[i] = new AudioQueueBuffer(bufferSize * 5, bufferSize);
            }

            opened = true;
            return true;
        } else {
            Log.e("AudioRecorder", "Recorder has been opened, can't open again!");
            return false;
        }
    }

    public boolean record() {
        // a permission request is pending, recording waits for its result
        if (GameActivity.instance.requestMissingPermissions(recordPermissions, 101)) {
            // True is returned here even though no thread starts, and record registers no
            // permission callback, so nothing in this class restarts recording once the permission
            // is granted.
            return true;
        }

        if (!opened) {
            Log.e("AudioRecorder", "Recorder can't play before open!");
            return false;
        } else if (recording) {
            Log.e("AudioRecorder", "Recorder is running, can't start record!");
            return false;
        } else {
            // All slots are cleared, so consumers never see audio from an earlier recording.
            for (int index = 0; index < bufferQueue.length; ++index) {
                bufferQueue[index].reset();
            }

            bufferIndex = 0;
            currentBuffer = bufferQueue[0];
            recording = true;
            (new RecordThread()).start();
            return true;
        }
    }

    /**
     * Only the flag is cleared; the thread notices after its current read returns, then stops and
     * releases the AudioRecord.
     */
    public void stop() {
        recording = false;
    }

    public class RecordThread extends Thread {
        @Override
        public void run() {
            AudioRecord audioRecord = null;
            try {
                // Each read asks for exactly one block.
                byte[] readBuffer = new byte[bufferSize];
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
                audioRecord.startRecording();

                while (recording) {
                    int len = audioRecord.read(readBuffer, 0, bufferSize);
                    // Reads that return zero or an error code are skipped, and the loop reads
                    // again.
                    if (len > 0) {
                        currentBuffer.appendData(readBuffer, len);
                        if (currentBuffer.isFull()) {
                            // Moving on as soon as less than one block of space is left means the
                            // next full-size read is never cut short by appendData.
                            currentBuffer = nextQueueBuffer();
                            if (currentBuffer == null) {
                                Log.e("RecordThread", "No empty queue buffer to queue audio data! Stop!");
                                recording = false;
                            }
                        }
                    }
                }

                audioRecord.stop();
                audioRecord.release();
            } catch (Throwable e) {
                // Any throwable, including one from the AudioRecord constructor, is printed and
                // ends the thread; recording is cleared and a recorder already made is released.
                e.printStackTrace();
                recording = false;
                if (audioRecord != null) {
                    audioRecord.release();
                }
            }

        }
    }
}
