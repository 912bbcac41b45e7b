/*
 * Holds one kind per instance, and run() switches on it, so a single class can be posted for
 * unrelated startup, login, location, billing and audio jobs. The five shared instances carry no
 * state beyond their kind, so each can be posted any number of times. Location state lives in
 * GameLocation's static fields and is shared with the listener that kind 2 registers.
 */
package com.valtavik.game;

import android.location.LocationManager;
import android.media.AudioTrack;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.valtavik.speech.AudioPlayer;
import com.valtavik.texaspoker.GameActivity;

/**
 * Shared tasks told apart by kind: 0 reads the advertising id at startup, 1 starts the Facebook
 * login, 2 requests location updates, 3 consumes the Google Play purchase, and any other kind
 * applies the global volume to every live track.
 */
public final class GameTasks implements Runnable
{
    /**
     * Shared instances: reposting one reuses the same object, which is safe because run() keeps
     * nothing between runs.
     */
    public static final GameTasks startupTask = new GameTasks(0);
    public static final GameTasks facebookLogin = new GameTasks(1);
    public static final GameTasks locationUpdate = new GameTasks(2);
    public static final GameTasks consumeSkuTask = new GameTasks(3);
    public static final GameTasks applyVolumeTask = new GameTasks(4);

    public final int kind;

    public GameTasks(int kind)
    {
        this.kind = kind;
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
                // Runs on its own thread; with no advertising id to be had, deviceIDFA stays empty.
                try
                {
                    // getAdvertisingIdInfo blocks and throws when called on the main thread, so
                    // this kind has to run off it.
                    ApplicationUtil.setDeviceIDFA(AdvertisingIdClient.getAdvertisingIdInfo(GameActivity.application).getId());
                }
                catch (Exception e)
                {
                    Log.w("GameTasks", "No advertising id: " + e);
                }
                break;
            case 1:
                v1.w_2.a().b(GameActivity.instance);
                break;
            case 2:
                // The listener is created once and reused, so later kind-2 runs register the same
                // object. GameLocationTest sets it back to null between tests.
                if (GameLocation.locationListener == null)
                {
                    GameLocation.locationListener = new GameLocationListener();
                }
                // Intervals of 0 ms and 0 m ask for every update. The call throws
                // SecurityException without location permission, and the calling thread needs a
                // looper because callbacks are delivered on it.
                GameLocation.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, GameLocation.locationListener);
                break;
            case 3:
                GooglePlay.consumeSku();
                break;
            default:
                // Runs under AudioPlayer's class lock, through operationAudioTrackList.
                for (AudioTrack track : AudioPlayer.audioTrackList)
                {
                    // Left and right get the same value, so global volume never changes the stereo
                    // balance.
                    track.setStereoVolume(AudioPlayer.globalVolume, AudioPlayer.globalVolume);
                }
        }
    }
}
