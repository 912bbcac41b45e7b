/*
 * Tests Google sign-in from the script's side. An account stored in n_2.a(activity).b makes login
 * answer at once; without one, login opens a sign-in screen with request code 4, and the result
 * the test feeds in decides between success, cancel and fail. Each case reads the one result sent
 * to its funcId.
 */
package com.valtavik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.valtavik.GameHarness;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import e2.n_2;

public class GoogleLoginTest extends GameHarness {
    /**
     * Fixed account, so uid g-1, name Ann and the avatar Uri text can be checked in the success
     * JSON.
     */
    private final GoogleSignInAccount ann = new GoogleSignInAccount("g-1", "Ann", Uri.parse("https://example.com/ann.png"));

    @Before
    public void signedOut() {
        // storedAccountAnswersAtOnceUntilLogout shows that an account here skips the screen, so
        // clearing it sends every other test down the screen path.
        n_2.a(activity).b = null;
    }

    private Intent signInScreen() {
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(e2.m_2.ACTION_SIGN_IN, screen.intent.getAction());
        assertEquals(4, screen.requestCode);
        return screen.intent;
    }

    @Test
    public void signInScreenResultGivesTheAccount() throws Exception {
        GoogleLogin.login(3);
        Intent screen = signInScreen();
        n_2.a(activity).b = ann;
        // The account extra yields "success", with uid, name and avatar taken from ann.
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", ann));
        JSONObject result = result(3);
        assertEquals("success", result.getString("result"));
        assertEquals("g-1", result.getString("uid"));
        assertEquals("Ann", result.getString("name"));
        assertEquals("https://example.com/ann.png", result.getString("avatar"));
    }

    @Test
    public void resultWithoutAnAccountIsCancelOrFail() throws Exception {
        GoogleLogin.login(4);
        // The status decides, not the result code. Status 16 gives "cancel" and status 7 gives
        // "fail" even with RESULT_OK; with no data at all, the result is "fail".
        shadowOf(activity).receiveResult(signInScreen(), Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", new Status(16)));
        assertEquals("cancel", result(4).getString("result"));
        GoogleLogin.login(5);
        shadowOf(activity).receiveResult(signInScreen(), Activity.RESULT_OK, new Intent().putExtra("googleSignInStatus", new Status(7)));
        assertEquals("fail", result(5).getString("result"));
        GoogleLogin.login(6);
        shadowOf(activity).receiveResult(signInScreen(), Activity.RESULT_CANCELED, null);
        assertEquals("fail", result(6).getString("result"));
    }

    @Test
    public void storedAccountAnswersAtOnceUntilLogout() throws Exception {
        n_2.a(activity).b = ann;
        GoogleLogin.login(7);
        // No screen was started, because the stored account answered directly.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("g-1", result(7).getString("uid"));

        // After logout, the same call has to go through the sign-in screen again.
        GoogleLogin.logout();
        GoogleLogin.login(8);
        signInScreen();
    }
}
