/*
 * Lets a dialog built elsewhere be shown later on the thread that runs the task.
 */
package com.valtavik.game;

import android.app.AlertDialog;

/**
 * Shows a built dialog on the thread it is posted to. Kind 0 shows the builder's dialog; any other
 * kind does nothing.
 */
public final class DialogShowTask implements Runnable
{
    public final AlertDialog.Builder builder;
    public final int kind;

    public DialogShowTask(AlertDialog.Builder builder, int kind)
    {
        this.builder = builder;
        this.kind = kind;
    }

    @Override
    public final void run()
    {
        if (kind == 0)
        {
            builder.show();
        }
    }
}
