// Stand-in for the Facebook SDK's app-indexing session state (an analytics service, not rebuilt
// here): the session id e (made by b when absent), whether indexing is on (g), its handler d and
// whether a check is pending (h).
package a1;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public final class c_2 {
    public static final AtomicBoolean g = new AtomicBoolean(false);
    public static volatile String e;
    public static volatile f_2 d;
    public static volatile boolean h;

    public static synchronized String b() {
        if (e == null) {
            e = UUID.randomUUID().toString();
        }
        return e;
    }
}
