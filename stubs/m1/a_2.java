// Stand-in for the Facebook SDK's attribution identifiers (a sign-in service, not rebuilt here).
// No attribution provider is installed here, so f.b finds none.
package m1;

import android.content.Context;

public final class a_2 {
    public static final Companion f = new Companion();

    public final String attributionId;

    public a_2(String attributionId) {
        this.attributionId = attributionId;
    }

    public String a() {
        return attributionId;
    }

    public static final class Companion {
        public a_2 b(Context context) {
            return null;
        }
    }
}
