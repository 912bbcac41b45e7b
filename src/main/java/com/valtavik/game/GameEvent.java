/*
 * Turns an event number into a script call on the game thread. Callers use send, which posts a new
 * instance through GameActivity.instance, so the activity must exist first.
 */
package com.valtavik.game;

import com.valtavik.texaspoker.GameActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Hands one game event to the script's global onGameEvent on the game thread. Events: 1 location
 * changed, 3 avatar pick ended without an image, 4 avatar image ready, 21 exit confirmed, 22 logout
 * confirmed.
 */
public final class GameEvent implements Runnable
{
    public final int event;

    public GameEvent(int event)
    {
        this.event = event;
    }

    public static void send(int event)
    {
        GameActivity.instance.runOnGameThread(new GameEvent(event));
    }

    @Override
    public final void run()
    {
        // The event goes over as its decimal text; event 1 shows up in the bridge log as "global
        // onGameEvent 1".
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onGameEvent", String.valueOf(event));
    }
}
