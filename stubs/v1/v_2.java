// Stand-in for the Facebook SDK's login callback (a sign-in service, not rebuilt here). The login
// screen's result: an "error" extra is an error; a result other than OK is a cancel; OK with an
// "access_token" extra (with "user_id" and, optionally, "expires" in epoch milliseconds) makes that
// token current and succeeds; OK without one is an error.
package v1;

import android.app.Activity;
import android.content.Intent;

import w0.a_2;
import w0.n_2;
import w0.q;

public final class v_2 implements m1.d_2.a_2 {
    public final n_2<y_2> callback;

    public v_2(w_2 manager, n_2<y_2> callback) {
        // The manager argument is ignored and the result is read straight from the intent's
        // extras, whereas the SDK's login manager handles the result itself.
        this.callback = callback;
    }

    @Override
    public void a(int resultCode, Intent data) {
        String error = data == null ? null : data.getStringExtra("error");
        if (error != null) {
            callback.onError(new q(error));
        } else if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
        } else if (data == null || data.getStringExtra("access_token") == null) {
            callback.onError(new q("No access token in the login result"));
        } else {
            a_2 token = new a_2(data.getStringExtra("access_token"), data.getStringExtra("user_id"),
                    data.getLongExtra("expires", Long.MAX_VALUE));
            a_2.n.d(token);
            callback.onSuccess(new y_2(token));
        }
    }
}
