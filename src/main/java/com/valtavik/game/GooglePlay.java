/*
 * Billing entry points. initSDK, consumeSku and purchaseSku have empty bodies; getProducts logs a
 * line and returns an empty string.
 */
package com.valtavik.game;

import android.util.Log;

public class GooglePlay {

    public static void initSDK() {

    }

    public static void consumeSku() {

    }
    public static void purchaseSku(String sku,String pushToken) {

    }

    public static String getProducts() {
        Log.e( "GooglePlay", "====prices====" );
        String result = "";

        return result;
    }
}
