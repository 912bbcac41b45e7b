// Stand-in for the Cocos2d-x engine's Lua activity (a host engine, not rebuilt here). The engine's
// game thread is absent, so work for the game script is queued on the main looper.
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AppActivity extends Activity {
    private final Handler gameThread = new Handler(Looper.getMainLooper());

    public void runOnGameThread(Runnable runnable) {
        gameThread.post(runnable);
    }

    // The engine's own set-up step after onCreate; without an engine there is nothing to set up.
    public void c() {
    }
}
