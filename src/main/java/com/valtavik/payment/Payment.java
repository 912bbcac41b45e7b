/*
 * Static entry points that send purchase requests to Google Play billing and hold the latest
 * receipt and extra data as static strings. pay and consumeGooglePlaySku store their int argument
 * in the inherited type field and post a task to the activity's handler. doPay calls
 * GooglePlay.purchaseSku on the caller's thread.
 */
package com.valtavik.payment;

import android.util.Log;

import com.valtavik.game.GameTasks;
import com.valtavik.game.GooglePlay;
import com.valtavik.texaspoker.GameActivity;

import billing.PayTask;
import billing.PaymentBase;

// 支付接口定义
public abstract class Payment extends PaymentBase {

    public static String lastPaymentReceipt = "";
    public static String extraPaymentData = "";

    public static void consumeGooglePlaySku(int param) {
        Log.e("Payment", "====consumeGooglePlaySku====");
        type = param;
        // GameActivity.instance is set in its onCreate, so this and pay need that to have run
        // first or they throw a NullPointerException.
        GameActivity.instance.handler.post(GameTasks.consumeSkuTask);
    }

    public static void pay(String extra, int param, String param1) {
        type = param;
        GameActivity.instance.handler.post(new PayTask(extra, param1, 0));
    }

    public static void doPay(String extra, String param) {
        Log.e("Payment", "====payFromGooglePlay:==== " + extra);
        // Unlike pay, this neither posts to the handler nor touches type.
        GooglePlay.purchaseSku(extra, param);
    }

    public static String getExtraPaymentData() {
        return extraPaymentData;
    }

    public static String getLastPaymentRepcipt() {
        return lastPaymentReceipt;
    }

    public static void init() {
        Log.e("Payment", "IApp init");
        GooglePlay.initSDK();
    }

    public static void setExtraPaymentData(String data) {
        extraPaymentData = data;
    }

    public static void setLastPaymentRepcipt(String receipt) {
        lastPaymentReceipt = receipt;
    }
}
