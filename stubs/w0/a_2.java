// Stand-in for the Facebook SDK's access token (a sign-in service, not rebuilt here): the token
// text, its user and when it expires; n holds the current one.
package w0;

public final class a_2 {
    public static final Current n = new Current();

    public final String token;
    public final String userId;
    public final long expires;

    public a_2(String token, String userId, long expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    // true once expired
    public boolean a() {
        return System.currentTimeMillis() >= expires;
    }

    public static final class Current {
        private a_2 current;

        public synchronized a_2 b() {
            return current;
        }

        public synchronized void d(a_2 token) {
            // Held only in memory, whereas the SDK also caches the current token in storage.
            current = token;
        }
    }
}
