/*
 * Holds the signed-in user's details in static fields and reports a login outcome to a Lua
 * callback. dispatchResult maps a result code to a status string and builds a JSON payload from
 * the stored fields. It then posts LoginSuccessRunner to the game thread, which calls the callback
 * in funcId and then releases it. CallbackReleaseRunner releases a pending callback without
 * calling it. All state is static, so values from one login stay until they are overwritten.
 */
package com.valtavik.game;

import android.util.Log;

import com.valtavik.texaspoker.GameActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginBase {
    public static String uid = "";
    public static String token;
    public static String name = "";
    /**
     * Sent unchanged as the payload's sex field; it starts at 2 until a login sets it.
     */
    public static int sex = 2;
    public static String avatarURL = "1";
    /**
     * Id of the Lua function that gets the result. 0 means no callback is held, and it is reset to
     * 0 after each call or release.
     */
    public static int funcId;

    public static String getUID() {
        return uid;
    }

    public static void setUID( String userId ) {
        uid = userId;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken( String tk ) {
        token = tk;
    }

    public static String getName() {
        return name;
    }

    public static void setName( String n ) {
        name = n;
    }

    public static int getSex() {
        return sex;
    }

    public static void setSex( int s ) {
        sex = s;
    }

    public static String getAvatarURL() {
        return avatarURL;
    }

    public static void setAvatarURL( String url ) {
        avatarURL = url;
    }

    public static int getFuncId() {
        return funcId;
    }

    public static void setFuncId( int id ) {
        funcId = id;
    }

    public static Boolean hasToken() {
        Boolean result = true;
        // A null or empty token counts as absent; hasUid applies the same rule to uid.
        if( token == null || token.isEmpty() ) {
            result = false;
        }
        return result;
    }

    public static Boolean hasUid() {
        Boolean result = true;
        if( uid == null || uid.isEmpty() ) {
            result = false;
        }
        return result;
    }

    public static void dispatchResult(int ret){
        JSONObject result = new JSONObject();
        String resultStatus = "fail";
        switch (ret) {
            case 0:
                resultStatus = "success";
                // Code 0 is a success only when a uid or a token is stored; with neither it
                // becomes "fail".
                if( !LoginBase.hasToken() && !LoginBase.hasUid() ) {
                    resultStatus = "fail";
                }
                break;
            case 1:
                resultStatus = "fail";
                break;
            case 2:
                resultStatus = "cancel";
                break;
            case 3:
                resultStatus = "changeUser";
                break;
            case 4:
            // Codes 4, 5 and 6 always succeed. Unknown codes give an empty status string, which
            // adds no extra fields below.
            case 5:
            case 6:
                resultStatus = "success";
                break;
            default:
                resultStatus = "";
                break;
        }

        try {
            result.put("result", resultStatus);
            // Only code 0 adds user fields: the uid and token that are present, then name, sex and
            // avatar. For example, uid "42" with no token gives result "success", uid "42", the
            // stored name, sex 2 and avatar "1" when nothing else was set.
            if( resultStatus == "success" && ret == 0 ){
                if( LoginBase.hasUid() && LoginBase.hasToken() ){
                    result.put("uid", LoginBase.getUID());
                    result.put("token", LoginBase.getToken());
                } else if( LoginBase.hasUid() ){
                    result.put("uid", LoginBase.getUID());
                } else if( LoginBase.hasToken() ){
                    result.put("token", LoginBase.getToken());
                }
                result.put("name", LoginBase.getName());
                result.put("sex", LoginBase.getSex());
                result.put("avatar", LoginBase.getAvatarURL());
            } else if( resultStatus == "success" && ret == 5 ){
                result.put("data", new JSONArray("[]"));
            } else if ( resultStatus == "success" && ret == 6 ){
                result.put("fid", LoginBase.getUID());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("LoginBase", "====callbackHandle===="+result.toString());
        // The callback runs on the game thread. LoginSuccessRunner releases funcId after one call,
        // so each request needs a fresh funcId.
        GameActivity.instance.runOnGameThread(new LoginSuccessRunner(result));
    }

    /**
     * Holds the payload built at dispatch time, so later changes to the static fields don't alter
     * what Lua receives.
     */
    static class LoginSuccessRunner implements Runnable {
        public final JSONObject payload;

        @Override
        public void run() {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(LoginBase.funcId, this.payload.toString());
            Cocos2dxLuaJavaBridge.releaseLuaFunction(LoginBase.funcId);
            // Resetting to 0 makes the funcId > 0 check in CallbackReleaseRunner skip a callback
            // that was already released.
            LoginBase.setFuncId(0);
        }

        public LoginSuccessRunner(JSONObject object) {
            payload = object;
        }
    }

    static class CallbackReleaseRunner implements Runnable {
        @Override
        public void run() {
            // Only a positive id is released. Running this twice, or after LoginSuccessRunner,
            // does nothing.
            if (LoginBase.funcId > 0) {
                Cocos2dxLuaJavaBridge.releaseLuaFunction(LoginBase.funcId);
                LoginBase.setFuncId(0);
            }
        }

        public CallbackReleaseRunner() {}
    }
}
