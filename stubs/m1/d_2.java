// Stand-in for the Facebook SDK's callback manager (a sign-in service, not rebuilt here): the
// activity result of a request code goes to the callback registered under it.
package m1;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import w0.l_2;

public final class d_2 implements l_2 {
    public final Map<Integer, a_2> a = new HashMap<>();
    public static final Object b = new Object();
    public static final Map<Integer, a_2> c = new HashMap<>();

    public enum c_2 {
        Login;

        // the request code
        public int a() {
            return 200 + ordinal();
        }
    }

    public interface a_2 {
        void a(int resultCode, Intent data);
    }
}
