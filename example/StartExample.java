/*
 * Boots the app under Robolectric the way the home screen would, by resolving the manifest's
 * launch intent instead of naming an activity. It then calls ApplicationUtil from the test thread:
 * three getters are printed, and a confirm box is requested, flushed onto the main looper, looked
 * up and answered. Each idle() runs whatever the previous step left on the main looper, so the box
 * exists before getLatestAlertDialog looks for it.
 */
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.valtavik.game.ApplicationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app's launcher activity as Android would, takes it to resumed, then plays
 * the game script's part for a few calls and prints what they return. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        // Sends android.util.Log output to the console, so the app's own log lines appear beside
        // the printed values.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest has no launcher entry, and the
        // next line then fails at getComponent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launch component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so it is resumed before
        // ApplicationUtil is used.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + activity.getClass().getName());

        System.out.println("getApplicationName: " + ApplicationUtil.getApplicationName());
        System.out.println("getDeviceIdentifier: " + ApplicationUtil.getDeviceIdentifier());
        System.out.println("getDeviceMode: " + ApplicationUtil.getDeviceMode());
        ApplicationUtil.showConfirmBox("Log out", "Log out of the game?", "Exit", "Log out");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Confirm box shown: " + box.isShowing() + "; pressing its ok button");
        // The positive button holds the third argument, "Exit", and ConfirmBoxTask wires it to
        // event 21.
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
