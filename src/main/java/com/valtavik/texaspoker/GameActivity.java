/*
 * The game's landscape main activity, built on the cocos2dx Lua activity. onCreate publishes the
 * activity as the static instance that Payment and AudioRecorder reach, starts
 * GameTasks.startupTask on a new thread, and sets up the Facebook, payment and analytics
 * libraries. Activity results and permission results go to one-shot listeners keyed by request
 * code. The result query parameter of a launch URI whose host is mc is stored in lastUriResult.
 * The back and volume keys are handled here rather than by the superclass.
 */
package com.valtavik.texaspoker;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.aus.fantasy.mycard.R;
import com.valtavik.game.ExitConfirmListener;
import com.valtavik.game.Facebook;
import com.valtavik.game.GameTasks;
import com.valtavik.game.GoogleGameAnalytics;
import com.valtavik.game.TalkingDataGameAnalytics;
import com.valtavik.payment.Payment;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2dx.lua.AppActivity;

import ui.ExitDialogListener;

public class GameActivity extends AppActivity {
    public static Application application;
    /**
     * Null until onCreate runs; static callers that use it must not run before then.
     */
    public static GameActivity instance;
    /**
     * Holds the last result from an mc-host URI until the next one arrives; it becomes null if
     * such a URI has no result parameter.
     */
    public static String lastUriResult = "";
    public AudioManager audioManager;
    /**
     * One-shot: an entry is removed just before its listener is called, and a second registration
     * with the same code replaces the first.
     */
    public final HashMap<Integer, ActivityResultListener> activityResultCallbacks = new HashMap<>();
    public final HashMap<Integer, PermissionResultListener> permissionResultCallbacks = new HashMap<>();
    /**
     * Made while the activity is constructed on the main thread, so the tasks that Payment posts
     * run on that thread.
     */
    public final Handler handler = new Handler();

    // returns true when a permission request has been issued
    public final boolean requestMissingPermissions(String[] permissions, int requestCode) {
        String[] missingPermissions = filterUngrantedPermissions(getApplicationContext(), permissions);
        boolean requested = false;
        if (missingPermissions.length > 0) {
            int index;
            for (index = 0; index < missingPermissions.length; ++index) {
                String permission = missingPermissions[index];
                Log.e("GameActivity", permission);
            }

            Log.e("GameActivity", "SDK_INT:" + Build.VERSION.SDK_INT + "   VERSION_CODES.M:" + Build.VERSION_CODES.M);
            // Runtime permission requests exist only from API 23 on, and below that the filter
            // returns an empty array anyway.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(missingPermissions, requestCode);
                requested = true;
            }
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        return requested;
    }

    /**
     * Reads the current intent, so onNewIntent must call setIntent before calling this. For
     * example, a URI with host mc and query result=ok sets lastUriResult to "ok"; a URI with
     * another host leaves lastUriResult unchanged.
     */
    public final void handleLaunchUri() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            Log.i("GameActivity", "URI:" + intent.getDataString());
            if ("mc".equals(data.getHost())) {
                String ret = data.getQueryParameter("result");
                Log.i("GameActivity", "ret:" + ret);
                lastUriResult = ret;
            } else {
                Log.i("GameActivity", "from is null");
            }
        }
    }

    public final String[] filterUngrantedPermissions(Context context, String[] candidates) {
        ArrayList<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int index = 0; index < candidates.length; ++index) {
                String permission = candidates[index];
                // The result is never null and is empty below API 23.
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(permission);
                }
            }
        }

        // Permissions not yet granted keep their order in candidates.
        return permissions.toArray(new String[0]);
    }

    /**
     * A listener is stored even when intent is null. With no listener, a result for that code goes
     * only to the superclass and Facebook.
     */
    public final void startActivityWithCallback(Intent intent, int requestCode, ActivityResultListener listener) {
        if (listener != null) {
            activityResultCallbacks.put(requestCode, listener);
        }

        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to Facebook first, whatever its code; the matching listener is removed
        // before it is called, so it can register the same code again.
        Facebook.onActivityResult(requestCode, resultCode, data);
        ActivityResultListener callback = activityResultCallbacks.get(requestCode);
        if (callback != null) {
            activityResultCallbacks.remove(requestCode);
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        application = this.getApplication();
        // Set before startupTask starts and before super.onCreate, so code run from either can
        // reach the activity.
        instance = this;
        (new Thread(GameTasks.startupTask)).start();
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        c();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // Covers a cold launch; onNewIntent covers URIs sent while the activity is already
        // running.
        handleLaunchUri();
        Facebook.initFaceBook();
        Payment.init();
        GoogleGameAnalytics.init();
        TalkingDataGameAnalytics.initSDK(application);
    }

    @Override
    public final void onDestroy() {
        Log.i("GameActivity", "onDestroy");
        super.onDestroy();
        // Ending the process here means static state such as instance and audioTrackList never
        // carries over into a later launch.
        System.exit(0);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the keys handled below marks them consumed.
        boolean result = true;
        switch(keyCode) {
            // The dialog decides on exit, so back never reaches the superclass.
            case KeyEvent.KEYCODE_BACK:
                (new AlertDialog.Builder(this)).setIcon(R.mipmap.icon).setTitle(R.string.confirm_exit).setPositiveButton(R.string.yes, new ExitDialogListener(this, 0)).setNegativeButton(R.string.no, ExitConfirmListener.CANCEL_EXIT).show();
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // The volume keys adjust the music stream, the same stream that AudioPlayer's
                // tracks play on; the system volume UI is shown and a sound is played.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, handleLaunchUri would read the intent that first started the
        // activity.
        setIntent(intent);
        handleLaunchUri();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same one-shot rule as activity results: the listener is removed before it is called.
        PermissionResultListener callback = permissionResultCallbacks.get(requestCode);
        if (callback != null) {
            permissionResultCallbacks.remove(requestCode);
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onResume() {
        // Landscape is requested again on each resume in case something changed it while the
        // activity was paused.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onResume();
    }

    @Override
    public final void onStop() {
        Log.i("GameActivity", "onStop");
        super.onStop();
    }

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface PermissionResultListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
