// Stand-in for Google Sign-In's client (a sign-in service, not rebuilt here): c signs out by
// clearing the stored account; d is the sign-in mode, 4 (this stand-in is the sign-in service).
package d2;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import e2.n_2;

public final class a_2 {
    public final Context a;
    public final GoogleSignInOptions d;

    public a_2(Context context, GoogleSignInOptions options) {
        a = context;
        d = options;
    }

    public void c() {
        n_2 store = n_2.a(a);
        synchronized (store) {
            store.b = null;
        }
    }

    public int d() {
        return 4;
    }
}
