// Stand-in for Google Sign-In's result (a sign-in service, not rebuilt here).
package d2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public final class b_2 {
    public final Status c;
    public final GoogleSignInAccount d;

    public b_2(GoogleSignInAccount account, Status status) {
        d = account;
        c = status;
    }
}
