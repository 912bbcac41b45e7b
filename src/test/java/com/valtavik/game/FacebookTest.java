/*
 * Tests the Facebook login flow from the script's side. Login either opens the login screen, whose
 * result the test supplies, or answers at once when a usable token is present. The graph is filled
 * with two known users, so the profile and name answers can be checked by value. Each case reads
 * the single result sent to the funcId passed in, and that result also has to be released.
 */
package com.valtavik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valtavik.GameHarness;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import w0.a_2;
import w0.y_2;

public class FacebookTest extends GameHarness {

    @Before
    public void fillGraph() throws Exception {
        // Cleared and refilled so each test sees only u1 and u2, whatever an earlier test added.
        y_2.graph.clear();
        y_2.graph.put("u1", new JSONObject("{\"id\":\"u1\",\"name\":\"Ann\",\"email\":\"ann@example.com\"}"));
        y_2.graph.put("u2", new JSONObject("{\"id\":\"u2\",\"name\":\"Bob\"}"));
    }

    /**
     * Idles first because the login screen is started from queued work, not during Facebook.login
     * itself.
     */
    private IntentForResult loginScreen() {
        idle();
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(v1.w_2.ACTION_LOGIN, screen.intent.getAction());
        assertEquals(m1.d_2.c_2.Login.a(), screen.requestCode);
        return screen;
    }

    @Test
    public void loginThroughTheLoginScreenGivesTheProfileOnce() throws Exception {
        Facebook.login(7, 1);
        IntentForResult screen = loginScreen();
        // The extras play the login screen's answer; the uid then comes from the graph entry for
        // u1, which is why the name is Ann.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "tok-1").putExtra("user_id", "u1"));

        assertEquals("tok-1", a_2.n.b().token);
        JSONObject result = result(7);
        assertEquals("success", result.getString("result"));
        assertEquals("u1", result.getString("uid"));
        assertEquals("tok-1", result.getString("token"));
        assertEquals("Ann", result.getString("name"));
    }

    @Test
    public void cancelledOrFailedLoginScreen() throws Exception {
        Facebook.login(7, 1);
        // A cancelled screen with no data gives "cancel", not "fail".
        shadowOf(activity).receiveResult(loginScreen().intent, Activity.RESULT_CANCELED, null);
        assertEquals("cancel", result(7).getString("result"));

        Facebook.login(8, 1);
        // An error extra with RESULT_OK gives "fail", and afterwards a_2.n.b() returns null.
        shadowOf(activity).receiveResult(loginScreen().intent, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals("fail", result(8).getString("result"));
        assertNull(a_2.n.b());
    }

    @Test
    public void currentTokenSkipsTheLoginScreenAndAnExpiredOneDoesNot() throws Exception {
        // With an a_2 expiring a minute from now, login opens no screen and answers with u2 from
        // the graph.
        a_2.n.d(new a_2("tok-2", "u2", System.currentTimeMillis() + 60_000));
        Facebook.login(9, 1);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("u2", result(9).getString("uid"));

        // Expiry one millisecond in the past: this time login has to open the screen.
        a_2.n.d(new a_2("tok-3", "u2", System.currentTimeMillis() - 1));
        Facebook.login(10, 1);
        loginScreen();
    }

    @Test
    public void logoutClearsTheToken() {
        // Long.MAX_VALUE never expires, so only logout can explain the login screen that follows.
        a_2.n.d(new a_2("tok-2", "u2", Long.MAX_VALUE));
        Facebook.logout();
        Facebook.login(11, 1);
        loginScreen();
    }

    @Test
    public void userNameIsAskedOnlyWithAToken() throws Exception {
        // With no token, nothing reaches the bridge at all, not even a fail result.
        Facebook.getUserName("u2", 12);
        assertTrue(bridge().isEmpty());

        // The token belongs to u1, but the request is about u2, so the answer is Bob from the
        // graph.
        a_2.n.d(new a_2("tok-2", "u1", Long.MAX_VALUE));
        Facebook.getUserName("u2", 12);
        JSONObject result = result(12);
        assertEquals("success", result.getString("result"));
        assertEquals("Bob", result.getString("name"));
    }

    @Test
    public void logPurchaseRecordsAUsdPurchase() {
        // 4.5 is recorded as the same amount in USD.
        Facebook.logPurchase(4.5f);
        assertTrue(x0.h_2.events.contains("purchase 4.5 USD"));
    }
}
