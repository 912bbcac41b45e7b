// Stand-in for the Facebook SDK's exception (a sign-in service, not rebuilt here).
package w0;

public class q extends RuntimeException {
    public q(String message) {
        super(message);
    }
}
