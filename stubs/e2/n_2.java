// Stand-in for Google Sign-In's store (a sign-in service, not rebuilt here): b is the signed-in
// account, null when signed out.
package e2;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class n_2 {
    private static n_2 instance;
    public GoogleSignInAccount b;

    public static synchronized n_2 a(Context context) {
        if (instance == null) {
            instance = new n_2();
        }
        return instance;
    }
}
