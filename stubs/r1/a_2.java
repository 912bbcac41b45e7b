// Stand-in for the Facebook SDK's crash shield (a sign-in service, not rebuilt here): an object
// whose code threw is marked, and b tells whether it is, so marked code is not run again.
package r1;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class a_2 {
    private static final Set<Object> marked = Collections.synchronizedSet(new HashSet<>());

    public static boolean b(Object object) {
        return marked.contains(object);
    }

    public static void a(Throwable error, Object object) {
        marked.add(object);
        Log.w("CrashShield", "Disabled " + object + " after an error", error);
    }
}
