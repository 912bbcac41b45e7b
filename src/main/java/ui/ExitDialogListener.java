/*
 * Lets one listener class serve every button of the exit dialog, with kind choosing the action.
 */
package ui;

import android.content.DialogInterface;

import com.valtavik.texaspoker.GameActivity;

/**
 * Buttons of the back-key exit dialog, told apart by kind. Kind 0 finishes the activity; any other
 * kind does nothing.
 */
public final class ExitDialogListener implements DialogInterface.OnClickListener
{
    public final GameActivity activity;
    public final int kind;

    public ExitDialogListener(GameActivity activity, int kind)
    {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        if (kind == 0)
        {
            // finish() ends only this activity. Any other kind leaves the dialog to close by
            // itself.
            activity.finish();
        }
    }
}
