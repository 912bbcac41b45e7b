package com.valtavik.game;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Releases a pending callback without calling it; a funcId of 0 means none is held.
 */
class LoginBase$2 implements Runnable {
    @Override
    public void run() {
        if (LoginBase.funcId > 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(LoginBase.funcId);
            LoginBase.setFuncId(0);
        }
    }

    public LoginBase$2() {}
}
