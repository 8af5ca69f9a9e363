/*
 * Shows the reconnecting layout with no visible frame: the header is hidden, backgrounds are
 * cleared, the dialog view is stretched over its parent with zero margins, the close button is
 * removed and back is set to exit.
 */
package rs.dorbevia.mindster.android.gui.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;

public class DialogReconnecting extends DialogBasic{

    public DialogReconnecting(BaseActivity activity) {
        super(activity, R.layout.dialog_reconnecting);
        // INVISIBLE keeps the header's space in the layout.
        contentHolder.findViewById(R.id.dialog_header).setVisibility(View.INVISIBLE);
        contentHolder.findViewById(R.id.content_container).setBackgroundResource(0);
        RelativeLayout holder = (RelativeLayout)contentHolder.findViewById(R.id.dialog);
        // Fresh params drop any rules the layout file set, leaving full size and no margins.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0,0,0,0);
        holder.setLayoutParams(layoutParams);
        holder.setBackgroundColor(Color.TRANSPARENT);
        hideCloseButton();
        setOnBackExit();
    }

}
