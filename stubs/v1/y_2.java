// Stand-in for the Facebook SDK's login result (a sign-in service, not rebuilt here).
package v1;

import w0.a_2;

public final class y_2 {
    public final a_2 a;

    public y_2(a_2 token) {
        a = token;
    }

    @Override
    public String toString() {
        return "LoginResult{user=" + a.userId + "}";
    }
}
