// Stand-in for the Facebook SDK's result callback (a sign-in service, not rebuilt here).
package w0;

public interface n_2<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(q error);
}
