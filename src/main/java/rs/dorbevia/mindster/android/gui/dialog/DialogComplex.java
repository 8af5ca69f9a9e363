/*
 * Builds a dialog whose outer holder is inflated from a caller-given layout, then hands the inner
 * content layout to the base setup; the holder's visibility can be toggled and queried.
 */
package rs.dorbevia.mindster.android.gui.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.BaseActivity;

public class DialogComplex extends DialogBasic{

    public DialogComplex(BaseActivity activity, int layoutResource, int contentResource) {
        super(activity);

        contentHolder = (RelativeLayout) activity.getLayoutInflater().inflate(layoutResource, null);

        initializeDialog(contentResource);
    }

    public void setVisible(){
        contentHolder.setVisibility(View.VISIBLE);
    }

    public void setInvisible(){
        // GONE, not INVISIBLE, so the hidden holder takes no layout space and isVisible reports
        // false.
        contentHolder.setVisibility(View.GONE);
    }

    public boolean isVisible(){
        return contentHolder.getVisibility() == View.VISIBLE;
    }

}
