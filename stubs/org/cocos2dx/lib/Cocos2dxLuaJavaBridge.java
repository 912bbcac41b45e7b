// Stand-in for the Cocos2d-x Lua bridge (part of the host engine, not rebuilt here). The Lua side is
// absent, so each call is logged under the tag "Cocos2dxLuaJavaBridge", where a run or test reads it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    /**
     * These return nothing here, whereas the engine's versions are native calls into Lua that
     * return an int.
     */
    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "call " + luaFunctionId + " " + value);
    }

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, "global " + luaFunctionName + " " + value);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release " + luaFunctionId);
    }
}
