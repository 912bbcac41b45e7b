// Stand-in for the Facebook SDK's utility (a sign-in service, not rebuilt here).
package m1;

import java.util.Locale;

public final class d0_2 {
    // the current locale
    public static Locale p() {
        return Locale.getDefault();
    }
}
