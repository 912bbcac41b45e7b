// Stand-in for Google Play services' exception factory (a sign-in service, not rebuilt here).
package i2;

import com.google.android.gms.common.api.Status;

public final class b_2 {
    public static g2.b_2 j(Status status) {
        return new g2.b_2(status);
    }
}
