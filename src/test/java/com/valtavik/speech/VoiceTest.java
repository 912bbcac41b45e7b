/*
 * Drives AudioRecorder and AudioPlayer against Robolectric's shadow audio classes, using the
 * harness's activity for permission requests. Recording needs an accepted open and then a granted
 * RECORD_AUDIO before buffers fill from the shadow source. Playback needs open before play and
 * releases its track once the queue has played. The shadow source, the shadow track listeners,
 * AudioPlayer.globalVolume and audioTrackList are static, so each test restores what it changes.
 */
package com.valtavik.speech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.AudioFormat;
import android.media.AudioTrack;

import com.valtavik.GameHarness;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

public class VoiceTest extends GameHarness {

    @After
    public void noMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    /**
     * Polls up to 100 times, 20 ms apart (about 2 s), then asserts, so a condition that never
     * holds fails the test instead of passing.
     */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void recordingFillsBuffersWithTheMicrophonesBytes() throws Exception {
        AudioRecorder recorder = new AudioRecorder();
        // Three channels and 12-bit samples are refused, and so is a second open of a recorder
        // that is already open.
        assertFalse(recorder.open(3, 16, 16000));
        assertFalse(recorder.open(1, 12, 16000));
        assertTrue(recorder.open(1, 16, 16000));
        assertFalse(recorder.open(1, 16, 16000));

        // Without RECORD_AUDIO, record still returns true, but it only asks for the permission,
        // with request code 101, and does not start.
        assertTrue(recorder.record());
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(recorder.recording);

        // Each read fills exactly the range asked for with 7 and reports all of it read, so every
        // buffer fills to capacity.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 7);
                return sizeInBytes;
            }
        });
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(recorder.record());
        await(() -> recorder.getFullQueueBuffer() != null);
        recorder.stop();
        AudioQueueBuffer full = recorder.getFullQueueBuffer();
        assertEquals(full.getCapacity(), full.getSize());
        byte[] sevens = new byte[full.getSize()];
        Arrays.fill(sevens, (byte) 7);
        assertArrayEquals(sevens, full.getData());
    }

    @Test
    public void playbackWritesTheQueuedBuffersToATrack() throws Exception {
        AudioPlayer player = new AudioPlayer();
        assertFalse(player.play());
        assertTrue(player.open(2, 16, 44100));
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, audio, format) -> played.write(audio, 0, audio.length);
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            // Two buffers of minBufferSize each, filled with 1 and then 2, so the order of the
            // writes shows in the output.
            byte[] pcm = new byte[player.minBufferSize];
            for (byte value = 1; value <= 2; value++) {
                Arrays.fill(pcm, value);
                player.getEmptyQueueBuffer().appendData(pcm, pcm.length);
            }
            assertTrue(player.play());
            assertFalse(player.play());
            // Playback ends by itself after the queued buffers, so the test waits for it to stop
            // and drop its track.
            await(() -> !player.isPlaying() && player.audioTrack == null);
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
        // With a minBufferSize of 4, expected would be 1,1,1,1,2,2,2,2.
        byte[] expected = new byte[2 * player.minBufferSize];
        Arrays.fill(expected, 0, player.minBufferSize, (byte) 1);
        Arrays.fill(expected, player.minBufferSize, expected.length, (byte) 2);
        assertArrayEquals(expected, played.toByteArray());
        assertTrue(AudioPlayer.audioTrackList.isEmpty());
    }

    @Test
    public void volumeGoesToEveryLiveTrackOrToOnePlayersTrack() {
        float[] volume = new float[1];
        // Stream 3 is STREAM_MUSIC and mode 1 is MODE_STREAM; the override copies the left volume
        // into volume[0].
        AudioTrack track = new AudioTrack(3, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, 4096, 1) {
            @Override
            public int setStereoVolume(float left, float right) {
                volume[0] = left;
                return super.setStereoVolume(left, right);
            }
        };
        // Code 1 puts the track in AudioPlayer's static list so that setAudioVolume reaches it;
        // code 0 in the finally takes it out again.
        AudioPlayer.operationAudioTrackList(new AudioTrackOperation(track, 1));
        try {
            AudioPlayer.setAudioVolume(0.25f);
            assertEquals(0.25f, AudioPlayer.globalVolume, 0f);
            assertEquals(0.25f, volume[0], 0f);
        } finally {
            AudioPlayer.operationAudioTrackList(new AudioTrackOperation(track, 0));
            AudioPlayer.globalVolume = 1.0f;
        }
        // The track is no longer in the list, so only the player's own setVolume can have set 0.5.
        AudioPlayer player = new AudioPlayer();
        player.audioTrack = track;
        player.setVolume(0.5f);
        assertEquals(0.5f, volume[0], 0f);
    }
}
