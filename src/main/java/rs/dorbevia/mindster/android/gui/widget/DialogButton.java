package rs.dorbevia.mindster.android.gui.widget;

import android.content.Context;
import android.util.AttributeSet;

import rs.dorbevia.mindster.android.gui.dialog.DialogBasic;

/**
 * Dialog button that knows its dialog, so a click listener can close it.
 */
public class DialogButton extends FontTextView {

    private DialogBasic parentDialog;

    public DialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentDialog(DialogBasic parentDialog) {
        this.parentDialog = parentDialog;
    }

    /**
     * This does nothing until setParentDialog is called, so a button outside a dialog can share
     * the same click listener.
     */
    public void closeParentDialog() {
        if (parentDialog != null) {
            parentDialog.close();
        }
    }
}
