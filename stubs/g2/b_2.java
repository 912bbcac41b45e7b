// Stand-in for Google Play services' API exception (a sign-in service, not rebuilt here).
package g2;

import com.google.android.gms.common.api.Status;

public class b_2 extends Exception {
    public final Status c;

    public b_2(Status status) {
        super("Status code " + status.d);
        c = status;
    }
}
