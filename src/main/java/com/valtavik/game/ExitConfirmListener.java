/*
 * Handles a dialog button, with the behaviour fixed by kind: 0 sends game event 21, 1 sends event
 * 22, and any other value only logs that exit was cancelled. The three constants cover these
 * cases, and the index of the pressed button is ignored.
 */
package com.valtavik.game;

import android.content.DialogInterface;
import android.util.Log;

public final class ExitConfirmListener implements DialogInterface.OnClickListener
{
    public static final ExitConfirmListener CONFIRM_EXIT = new ExitConfirmListener(0);
    public static final ExitConfirmListener CONFIRM_LOGOUT = new ExitConfirmListener(1);
    public static final ExitConfirmListener CANCEL_EXIT = new ExitConfirmListener(2);

    public final int kind;

    public ExitConfirmListener(int kind)
    {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        switch (kind)
        {
            case 0:
                GameEvent.send(21);
                break;
            case 1:
                GameEvent.send(22);
                break;
            default:
                Log.i("GamActivity","Cancel exit game!");

        }
    }
}
