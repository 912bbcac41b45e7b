package com.valtavik.texaspoker;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;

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

/**
 * The main activity. onCreate publishes it as instance, and payment and recorder code use that for
 * handler and permission calls.
 */
public class GameActivity extends AppActivity {
    public static Application application;
    public static GameActivity instance;
    public static String lastUriResult = "";
    public AudioManager audioManager;
    public final HashMap<Integer, ActivityResultListener> activityResultCallbacks = new HashMap<>();
    public final HashMap<Integer, PermissionResultListener> permissionResultCallbacks = new HashMap<>();
    public final Handler handler = new Handler();

    // returns true when a permission request has been issued
    public final boolean requestMissingPermissions(String[] param0, int param1) {
        // Only permissions not yet granted are requested. Below API 23 none count as missing, so
        // false is returned.
        String[] missingPermissions = filterUngrantedPermissions(getApplicationContext(), param0);
        boolean fake = false;
        if (missingPermissions.length > 0) {
            String[] permissionList = missingPermissions;

            int index;
            for (index = 0; index < permissionList.length; ++index) {
                String permission = permissionList[index];
                Log.e("GameActivity", permission);
            }

            Log.e("GameActivity", new StringBuilder("SDK_INT:").append(Build.VERSION.SDK_INT).append("   VERSION_CODES.M:").append(23).toString());
            if (Build.VERSION.SDK_INT >= 23) {
                // Results arrive in onRequestPermissionsResult with this same request code.
                requestPermissions(missingPermissions, param1);
                fake = true;
            }
        }

        if (Build.VERSION.SDK_INT > 23) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        return fake;
    }

    /**
     * Reads the current intent's data URI. Only host "mc" updates lastUriResult, which becomes
     * null if the result parameter is absent.
     */
    public final void handleLaunchUri() {
        Intent localIntent = getIntent();
        Uri extra = localIntent.getData();
        if (extra != null) {
            Log.i("GameActivity", new StringBuilder("URI:").append(localIntent.getDataString()).toString());
            if ("mc".equals(extra.getHost())) {
                String ret = extra.getQueryParameter("result");
                Log.i("GameActivity", "ret:" + ret);
                lastUriResult = ret;
            } else {
                Log.i("GameActivity", "from is null");
            }
        }
    }

    public final String[] filterUngrantedPermissions(Context param0, String[] param1) {
        ArrayList permissions = new ArrayList();
        if (Build.VERSION.SDK_INT >= 23) {
            String[] candidates = param1;
            int count = candidates.length;

            for (int index = 0; index < count; ++index) {
                String permission = candidates[index];
                // A nonzero result means not granted, since 0 is PERMISSION_GRANTED. The result is
                // never null and is empty below API 23.
                if (param0.checkSelfPermission(permission) != 0) {
                    permissions.add(permission);
                }
            }
        }

        return (String[]) permissions.toArray(new String[0]);
    }

    public final void startActivityWithCallback(Intent param0, int param1, ActivityResultListener param2) {
        // The listener is stored before starting, so the result can be matched. Reusing a request
        // code replaces the earlier listener, and a null intent only registers the listener.
        if (param2 != null) {
            activityResultCallbacks.put(param1, param2);
        }

        if (param0 != null) {
            startActivityForResult(param0, param1);
        }

    }

    @Override
    public final void onActivityResult(int param0, int param1, Intent param2) {
        super.onActivityResult(param0, param1, param2);
        // Facebook sees every result, whatever the code.
        Facebook.onActivityResult(param0, param1, param2);
        ActivityResultListener callback = activityResultCallbacks.get(param0);
        if (callback != null) {
            // Removed before it runs, so each listener fires at most once.
            activityResultCallbacks.remove(param0);
            callback.onActivityResult(param0, param1, param2);
        }
    }

    @Override
    public final void onCreate(Bundle param) {
        // Set before the startup thread starts, so other code can reach the activity and
        // application.
        application = this.getApplication();
        instance = this;
        (new Thread(GameTasks.startupTask)).start();
        super.onCreate(param);
        // 128 is FLAG_KEEP_SCREEN_ON, and orientation 0 is landscape.
        getWindow().addFlags(128);
        c();
        setRequestedOrientation(0);
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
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
        // Ends the process after destroy, so no static state carries into a new activity.
        System.exit(0);
    }

    @Override
    public final boolean onKeyDown(int param0, KeyEvent param1) {
        boolean result = true;
        switch(param0) {
            // 4 is KEYCODE_BACK. The dialog decides on exit, so back never reaches the superclass.
            case 4:
                (new AlertDialog.Builder(this)).setIcon(R.mipmap.icon).setTitle(R.string.confirm_exit).setPositiveButton(R.string.yes, new ExitDialogListener(this, 0)).setNegativeButton(R.string.no, ExitConfirmListener.CANCEL_EXIT).show();
                break;
            case 24:
                // Stream 3 is music. Flags 5 combine FLAG_SHOW_UI (1) and FLAG_PLAY_SOUND (4); 24
                // raises and 25 lowers.
                audioManager.adjustStreamVolume(3, 1, 5);
                break;
            case 25:
                audioManager.adjustStreamVolume(3, -1, 5);
                break;
            default:
                result = super.onKeyDown(param0, param1);
                break;
        }

        return result;
    }

    @Override
    public final void onNewIntent(Intent param) {
        super.onNewIntent(param);
        // setIntent comes first so handleLaunchUri reads the new intent, not the launching one.
        setIntent(param);
        handleLaunchUri();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int param0, String[] param1, int[] param2) {
        super.onRequestPermissionsResult(param0, param1, param2);
        PermissionResultListener callback = permissionResultCallbacks.get(param0);
        if (callback != null) {
            // Removed before it runs, so each listener fires at most once.
            permissionResultCallbacks.remove(param0);
            callback.onRequestPermissionsResult(param0, param1, param2);
        }
    }

    @Override
    public final void onResume() {
        // Landscape is forced again on every resume.
        if (getRequestedOrientation() != 0) {

            setRequestedOrientation(0);
        }

        super.onResume();
    }

    @Override
    public final void onStop() {
        Log.i("GameActivity", "onStop");
        super.onStop();
    }

    public interface ActivityResultListener {
        void onActivityResult(int param, int param1, Intent param2);
    }

    public interface PermissionResultListener {
        void onRequestPermissionsResult(int param, String[] param1, int[] param2);
    }
}
