// Stand-in for the Facebook SDK's set-up (a sign-in service, not rebuilt here): m initialises it
// with the application context, which a() returns.
package w0;

import android.content.Context;

public final class w_2 {
    private static volatile Context applicationContext;

    public static void m(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context a() {
        // Gives null before m runs, whereas the SDK throws when it is not initialised.
        return applicationContext;
    }
}
