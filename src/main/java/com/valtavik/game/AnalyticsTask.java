/*
 * Runs one of several jobs, chosen by the int given to the constructor, so one Runnable type can
 * be posted for each. Type 0 builds a request from the w0.a_2 token. It uses the string as the
 * path, asks for the "name" field and passes the same string to GraphCallback. Types 1 to 5 hand
 * the Lua callback held in PaymentBase.funcId a result built from a status code and the string,
 * then release that callback. Any other type posts device details to
 * "<value>/app_indexing_session" and stores the boolean reply in static fields of a1.c_2.
 */
package com.valtavik.game;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;

import billing.PaymentBase;
import w0.d0_2;
import w0.w_2;
import w0.y_2;

public final class AnalyticsTask implements Runnable {

    /**
     * Selects the branch in run(). Values 1 to 5 map to status codes "3", "5", "2", "0" and "4" in
     * that order. Any value outside 0 to 5 takes the default branch.
     */
    private final int type;
    /**
     * Used as the request path in type 0, as the payload of the Lua result in types 1 to 5, and as
     * the path prefix in the default branch.
     */
    private final String value;

    @Override
    public final void run() {
        switch( this.type ) {
            case 0:
                w0.a_2 token = w0.a_2.n.b();
                // The request is sent only when a token exists and token.a() is false; otherwise
                // the task does nothing.
                if (token != null && !token.a()) {
                    Bundle params = new Bundle();
                    params.putString("fields", "name");
                    y_2 request = new y_2(token, value, null, d0_2.GET, new GraphCallback(value, 0), 32);
                    // The params must be on the request before d() runs.
                    request.d = params;
                    request.d();
                }
                return;
            case 1:
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(PaymentBase.funcId, PaymentBase.getResult("3", value));
                // The callback is released right after its single call, so a later payment result
                // needs funcId set to a fresh callback.
                Cocos2dxLuaJavaBridge.releaseLuaFunction(PaymentBase.funcId);
                return;
            case 2:
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(PaymentBase.funcId, PaymentBase.getResult("5", value));
                Cocos2dxLuaJavaBridge.releaseLuaFunction(PaymentBase.funcId);
                return;
            case 3:
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(PaymentBase.funcId, PaymentBase.getResult("2", value));
                Cocos2dxLuaJavaBridge.releaseLuaFunction(PaymentBase.funcId);
                return;
            case 4:
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(PaymentBase.funcId, PaymentBase.getResult("0", value));
                Cocos2dxLuaJavaBridge.releaseLuaFunction(PaymentBase.funcId);
                return;
            case 5:
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(PaymentBase.funcId, PaymentBase.getResult("4", value));
                Cocos2dxLuaJavaBridge.releaseLuaFunction(PaymentBase.funcId);
                return;
            default:
                // The whole branch is skipped when r1.a_2.b(a1.c_2.class) returns true. Any
                // Throwable inside is passed to r1.a_2.a with the same class instead of being
                // thrown.
                if (!r1.a_2.b(a1.c_2.class)) {
                    try {
                        Bundle eventParams = new Bundle();
                        Context context = w_2.a();
                        m1.a_2 data = m1.a_2.f.b(context);
                        // extinfo is a JSON array of five strings in a fixed order: model,
                        // data.a() or "", "0", then "1" or "0" from f1.d_2.c(), and
                        // language_country such as "en_US".
                        JSONArray extInfoArray = new JSONArray();
                        String model = Build.MODEL;
                        if (model == null) model = "";
                        extInfoArray.put(model);
                        if (((data == null) ? null : data.a()) != null) extInfoArray.put(data.a());
                        else {
                            extInfoArray.put("");
                        }
                        extInfoArray.put("0");
                        if (f1.d_2.c()) extInfoArray.put("1");
                        else {
                            extInfoArray.put("0");
                        }
                        Locale loc = m1.d0_2.p();
                        extInfoArray.put(loc.getLanguage() + "_" + loc.getCountry());
                        String extInfo = extInfoArray.toString();
                        eventParams.putString("device_session_id", a1.c_2.b());
                        eventParams.putString("extinfo", extInfo);
                        // Locale.US keeps the formatting the same on every device locale. With
                        // value "123" the path is "123/app_indexing_session".
                        String graphPath = String.format(Locale.US, "%s/app_indexing_session", value);
                        JSONObject responseJSON = y_2.j.k(graphPath, eventParams, null).c().c;
                        AtomicBoolean indexingEnabled = a1.c_2.g;
                        // A missing reply, or one without is_app_indexing_enabled, leaves the flag
                        // false.
                        indexingEnabled.set(responseJSON != null && responseJSON.optBoolean("is_app_indexing_enabled", false));
                        // When disabled, a1.c_2.e is cleared; when enabled, c() is called on the
                        // a1.c_2.d handler if one is set. a1.c_2.h is set false only if nothing
                        // threw before this point.
                        if (!indexingEnabled.get()) {
                            a1.c_2.e = null;
                        } else {
                            a1.f_2 handler = a1.c_2.d;
                            if (handler != null) handler.c();
                        }
                        a1.c_2.h = false;
                    } catch (Throwable th) {
                        r1.a_2.a(th, a1.c_2.class);
                    }
                }
                return;
        }
    }

    /**
     * The string comes first and the type second, the reverse of the field order.
     */
    public AnalyticsTask(final String str, final int n) {
        this.type = n;
        this.value = str;
    }
}
