/*
 * Holds the two strings a payment needs until the activity handler runs it, so Payment.doPay is
 * called on that handler's thread and not on the caller's; PaymentTest sees nothing logged until
 * the looper idles.
 */
package billing;

import com.valtavik.payment.Payment;

/**
 * A payment step posted to the activity handler, told apart by kind. Kind 0 pays through
 * Payment.doPay; any other kind does nothing.
 */
public final class PayTask implements Runnable {
    public final String extra;
    public final String param;
    public final int kind;

    public PayTask(String extra, String param, int kind) {
        this.extra = extra;
        this.param = param;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            Payment.doPay(extra, param);
        }
    }
}
