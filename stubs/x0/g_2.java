// Stand-in for the Facebook SDK's app-events logger (an analytics service, not rebuilt here).
package x0;

import android.content.Context;

public final class g_2 {
    public final h_2 a;

    public g_2(Context context) {
        a = new h_2();
    }
}
