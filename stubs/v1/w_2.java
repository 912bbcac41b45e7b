// Stand-in for the Facebook SDK's login manager (a sign-in service, not rebuilt here): b starts the
// login screen for result, which is whatever answers ACTION_LOGIN (see v_2 for its result).
package v1;

import android.app.Activity;
import android.content.Intent;

public final class w_2 {
    public static final String ACTION_LOGIN = "com.facebook.sdk.LOGIN";
    private static final w_2 instance = new w_2();

    public static w_2 a() {
        return instance;
    }

    public void b(Activity activity) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN), m1.d_2.c_2.Login.a());
    }
}
