// Stand-in for Google Sign-In's options (a sign-in service, not rebuilt here); p is the default
// sign-in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions p = new GoogleSignInOptions();
}
