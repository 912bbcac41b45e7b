/*
 * Builds and shows a two-button dialog from four script strings.
 */
package com.valtavik.game;

import android.app.AlertDialog;

import com.valtavik.texaspoker.GameActivity;

/**
 * Shows the script's confirm box. The ok button sends event 21 and the cancel button event 22.
 */
public final class ConfirmBoxTask implements Runnable
{
    public final String title;
    public final String message;
    public final String ok;
    public final String cancel;

    public ConfirmBoxTask(String title, String message, String ok, String cancel)
    {
        this.title = title;
        this.message = message;
        this.ok = ok;
        this.cancel = cancel;
    }

    @Override
    public final void run()
    {
        // Needs GameActivity.instance to be set and a looper thread, because show() creates and
        // displays the dialog at once. The listeners are shared constants, so every box sends the
        // same two events whatever its text.
        new AlertDialog.Builder(GameActivity.instance).setTitle(title).setMessage(message)
                .setPositiveButton(ok, ExitConfirmListener.CONFIRM_EXIT)
                .setNegativeButton(cancel, ExitConfirmListener.CONFIRM_LOGOUT).show();
    }
}
