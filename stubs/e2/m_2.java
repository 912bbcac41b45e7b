// Stand-in for Google Sign-In's intents (a sign-in service, not rebuilt here): the sign-in screen
// is whatever answers ACTION_SIGN_IN; it stores the account in n_2 and returns it under the extra
// "googleSignInAccount", or a "googleSignInStatus" without one. a logs.
package e2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class m_2 {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final Logger a = new Logger();

    public static Intent a(Context context, GoogleSignInOptions options) {
        return new Intent(ACTION_SIGN_IN);
    }

    public static final class Logger {
        public void a(String message) {
            Log.d("GoogleSignIn", message);
        }
    }
}
