package com.valtavik.game;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

/**
 * Delivers one result, then releases the script callback and resets funcId to 0 so it cannot fire
 * twice.
 */
class LoginBase$1 implements Runnable {
    public final JSONObject payload;

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(LoginBase.funcId, this.payload.toString());
        Cocos2dxLuaJavaBridge.releaseLuaFunction(LoginBase.funcId);
        LoginBase.setFuncId(0);
    }

    public LoginBase$1(JSONObject object) {
        payload = object;
    }
}
