// Stand-in for Google Play services' task (a sign-in service, not rebuilt here): completed with a
// result (d) or an exception (c); b returns the result or throws the exception.
package x2;

public final class j_2<T> {
    private T result;
    private Exception exception;

    public void c(Exception e) {
        exception = e;
    }

    public void d(T r) {
        result = r;
    }

    public <X extends g2.b_2> T b(Class<X> type) throws X {
        if (exception == null) {
            return result;
        }
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        // Other exceptions come as IllegalStateException here, whereas Play services throws
        // RuntimeExecutionException.
        throw new IllegalStateException(exception);
    }
}
