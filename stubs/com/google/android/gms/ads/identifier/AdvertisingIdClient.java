// Stand-in for Google Play services' advertising id client (an ad service, not rebuilt here). It
// has an id only when a test's own call gives it one through setAdvertisingId; otherwise there is
// none to be had, as on a device without the service.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    private static volatile String advertisingId;

    public static void setAdvertisingId(String id) {
        advertisingId = id;
    }

    /**
     * There is no main-thread check here, whereas the library's call throws IllegalStateException
     * on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        String id = advertisingId;
        if (id == null) {
            throw new IOException("No advertising id service");
        }
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
