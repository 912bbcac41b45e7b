/*
 * Gives every test a freshly launched GameActivity and reads what reached the script from the
 * bridge's log lines. Static login state is cleared before each launch, because static fields keep
 * their values from one test to the next. Tests call the app directly, then use idle(), bridge()
 * or result() to run queued work and inspect the calls it made.
 */
package com.valtavik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.valtavik.game.LoginBase;
import com.valtavik.texaspoker.GameActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches GameActivity as the launcher does, and reads what reached the game script. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    @Before
    public void launchGame() {
        // Static login fields would otherwise carry one test's uid, name, token and funcId into
        // the next.
        LoginBase.uid = "";
        LoginBase.name = "";
        LoginBase.token = null;
        LoginBase.funcId = 0;
        // Reset together with LoginBase so every test starts from the same a_2.n state.
        w0.a_2.n.d(null);
        launch(null);
    }

    /**
     * data is optional; passing null launches without a Uri, and subclasses can pass a Uri to
     * launch with one.
     */
    protected void launch(Uri data) {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.aus.fantasy.mycard").setData(data);
        // setup() leaves the activity resumed, as a real launch would.
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        activity = controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bridge's log lines, once the game thread has run. */
    protected static List<String> bridge() {
        idle();
        // Returns message text only, in logging order. Every call idles first, so repeated calls
        // can see lines that the earlier ones did not.
        return ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** The one result that the script function funcId received; it must be released after. */
    protected static JSONObject result(int funcId) throws Exception {
        // The trailing space in the prefix keeps funcId 1 from matching "call 12 ...".
        List<String> calls = bridge().stream().filter(l -> l.startsWith("call " + funcId + " ")).collect(Collectors.toList());
        assertEquals(1, calls.size());
        // Requires exactly one release line for funcId, so a result delivered twice, or never
        // released, fails.
        assertEquals(1, bridge().stream().filter(l -> l.equals("release " + funcId)).count());
        // Cuts the prefix and parses the rest; "call 7 {...}" loses its first seven characters and
        // leaves the JSON.
        return new JSONObject(calls.get(0).substring(("call " + funcId + " ").length()));
    }
}
