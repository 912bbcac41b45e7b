package com.valtavik.texaspoker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.aus.fantasy.mycard.R;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.valtavik.GameHarness;
import com.valtavik.game.ApplicationUtil;
import com.valtavik.game.Facebook;
import com.valtavik.game.FileStreamPathUtil;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

public class GameActivityTest extends GameHarness {

    @Test
    public void startIsLandscapeKeepsScreenOnAndInitialisesServices() throws Exception {
        // The id must be set before launch; the loop then waits up to 100 × 50 ms for
        // ApplicationUtil to have it, so the test does not depend on when it is fetched.
        AdvertisingIdClient.setAdvertisingId("ad-1");
        try {
            launch(null);
            for (int i = 0; i < 100 && !"ad-1".equals(ApplicationUtil.getDeviceIDFA()); i++) {
                Thread.sleep(50);
            }
        } finally {
            // Cleared in the finally, so later tests again get the stub's IOException for a
            // missing id.
            AdvertisingIdClient.setAdvertisingId(null);
        }
        assertEquals("ad-1", ApplicationUtil.getDeviceIDFA());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(activity.getApplication(), w0.w_2.a());
        // Login's request code is 200 plus ordinal 0, that is 200, so a callback must be
        // registered under 200.
        assertTrue(Facebook.callbackManager.a.containsKey(m1.d_2.c_2.Login.a()));
        // The stub records init as "init appId channelId", so this checks the app id and the
        // channel passed at start.
        assertTrue(TalkingDataSDK.records.contains("init mycard-app mycard-channel"));
    }

    @Test
    public void backKeyAsksBeforeExitAndVolumeKeysChangeMusicVolume() {
        // Back does not exit at once: it opens a dialog with the app icon, the title "Exit the
        // game?" and No and Yes buttons.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(R.mipmap.icon, shadowOf(dialog).getIconId());
        assertEquals("Exit the game?", shadowOf(dialog).getTitle().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        // get(0) holds only while this is the first line logged under "GamActivity" in the test.
        assertEquals("Cancel exit game!", ShadowLog.getLogsForTag("GamActivity").get(0).msg);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5 leaves room for one step up and one back down; each volume key moves the
        // music stream by exactly one.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int volume = 5;
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Other keys are not consumed, so onKeyDown returns false.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void confirmBoxButtonsSendGameEvents() {
        // The positive button sends game event 21 and the negative one 22, each as a call to the
        // Lua global onGameEvent.
        ApplicationUtil.showConfirmBox("Leave", "Leave the table?", "Exit", "Log out");
        // idle runs the queued main-looper work, so the dialog exists before it is looked up.
        idle();
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave the table?", shadowOf(box).getMessage().toString());
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ApplicationUtil.showConfirmBox("Leave", "Leave the table?", "Exit", "Log out");
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(java.util.Arrays.asList("global onGameEvent 21", "global onGameEvent 22"), bridge());
    }

    @Test
    public void myCardResultComesFromTheLaunchUriOnce() {
        launch(Uri.parse("mycard://mc?result=paid-1"));
        assertEquals("paid-1", ApplicationUtil.getMycardResult());
        assertEquals("", ApplicationUtil.getMycardResult());

        // A new intent with another host leaves the result empty; one with host mc replaces it.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mycard://other?result=x")));
        assertEquals("", ApplicationUtil.getMycardResult());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mycard://mc?result=paid-2")));
        assertEquals("paid-2", ApplicationUtil.getMycardResult());
    }

    @Test
    public void deviceAndAppFacts() {
        assertEquals("Texas Poker", ApplicationUtil.getApplicationName());
        assertEquals("1.0.0", ApplicationUtil.getApplicationVersion());
        assertEquals(1, ApplicationUtil.getVersionCode());
        assertEquals("com.aus.fantasy.mycard", ApplicationUtil.getPackageName());
        // The identifier is the same on every call and is kept in the "Device" preferences under
        // "Identifier".
        String id = ApplicationUtil.getDeviceIdentifier();
        assertEquals(id, ApplicationUtil.getDeviceIdentifier());
        assertEquals(id, activity.getSharedPreferences("Device", Context.MODE_PRIVATE).getString("Identifier", null));
        // The MAC is kept in the same preferences, under "MAC".
        String mac = ApplicationUtil.getDeviceMAC();
        assertEquals(mac, activity.getSharedPreferences("Device", Context.MODE_PRIVATE).getString("MAC", ""));
        assertEquals("en", ApplicationUtil.getDeviceLanguage());
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("X1");
        ShadowBuild.setVersionRelease("15");
        // "acme" and "X1" give "ACME X1": the manufacturer comes back upper-cased and joined to
        // the model by a space.
        assertEquals("ACME X1", ApplicationUtil.getDeviceMode());
        assertEquals("15", ApplicationUtil.getDeviceOSVersion());
        assertEquals(3, ApplicationUtil.getGameChanelId());
        assertEquals(5, ApplicationUtil.getLoginChanelId());
        assertEquals(activity.getCacheDir().getAbsolutePath(), FileStreamPathUtil.getAppCachePath());
        assertEquals(activity.getFilesDir().getAbsolutePath(), FileStreamPathUtil.getAppFilesPath());
    }

    @Test
    public void openUrlViewsWebLinksAndMailsMailtoLinks() {
        assertTrue(ApplicationUtil.openUrl("https://example.com/pay"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/pay", view.getDataString());

        // A mailto link opens a chooser titled "Send mail with" around an ACTION_SEND mail. The
        // address goes into EXTRA_EMAIL, and the subject and body are decoded, with %20 and + both
        // giving a space.
        assertTrue(ApplicationUtil.openUrl("mailto:help@example.com?subject=Hi%20there&body=Lost+chips"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send mail with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi there", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Lost chips", mail.getStringExtra(Intent.EXTRA_TEXT));

        // Without a query only the address is set, and the subject stays null.
        assertTrue(ApplicationUtil.openUrl("mailto:help@example.com"));
        mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertNull(mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Other schemes are refused and start nothing.
        assertFalse(ApplicationUtil.openUrl("ftp://example.com/file"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void playVibrateVibratesOnceForOneSecond() {
        ApplicationUtil.playVibrate();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern {0, 1000} means no delay and then 1000 ms on; a repeat of -1 plays it once.
        assertArrayEquals(new long[] {0, 1000}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());
    }
}
