// Stand-in for the Facebook SDK's app-events logger (an analytics service, not rebuilt here): it
// sends nothing, it keeps each event in events and logs it under the tag d.
package x0;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public final class h_2 {
    public static final String d = "AppEvents";
    public static final Companion c = new Companion();
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    static void record(String event) {
        events.add(event);
        Log.i(d, event);
    }

    // records a purchase
    public void g(BigDecimal amount, Currency currency, Bundle parameters, boolean implicit) {
        // The parameters and the implicit flag are ignored, and only the amount and currency are
        // recorded.
        record("purchase " + amount.toPlainString() + " " + currency.getCurrencyCode());
    }

    public static final class Companion {
        // records that the app was activated
        public void b(Application application, String applicationId) {
            // The applicationId argument is ignored, and only the package name is recorded.
            record("activate " + application.getPackageName());
        }
    }
}
