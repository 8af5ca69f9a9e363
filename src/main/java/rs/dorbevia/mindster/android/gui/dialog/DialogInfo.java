/*
 * Shows an info dialog with a caller-chosen icon and one text view, whose text can come from a
 * plain string, a string resource, or a resource formatted with one integer argument; its height
 * and text size can be adjusted after construction.
 */
package rs.dorbevia.mindster.android.gui.dialog;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;

public class DialogInfo extends DialogBasic {

    /**
     * Drawable resource ids to pass as iconType; the update-version type reuses the info icon.
     */
    public static int IconTypeEqualScore = R.drawable.dialog_icon_equal_score;
    public static int IconTypeInfo = R.drawable.dialog_icon_info;
    public static int IconTypeLoginProblem = R.drawable.dialog_icon_login_problem;
    public static int IconTypeUpdateVersion = R.drawable.dialog_icon_info;

    private FontTextView textView;

    public DialogInfo(BaseActivity activity, int iconType) {
        super(activity, R.layout.dialog_info);
        ImageView iconView = (ImageView) getDialogContent().findViewById(R.id.dialog_info_icon);
        iconView.setBackgroundResource(iconType);
        textView = (FontTextView) getDialogContent().findViewById(R.id.dialog_info_text);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setText(int translateKey){
        textView.setText(parent.getResources().getString(translateKey));
    }

    public void setText(int translateKey, int parameterValue){
        textView.setText(parent.getResources().getString(translateKey, parameterValue));
    }

    public void setLargeDialog() {
        ViewGroup.LayoutParams holder = dialogContent.getLayoutParams();
        // Compound assignment truncates back to int: 300 becomes 375 and 301 becomes 376; each
        // call scales again, so two calls give 1.5625 times.
        holder.height *= 1.25;
        ViewGroup.LayoutParams cont = dialogContent.findViewById(R.id.dialog_info_container).getLayoutParams();
        cont.height *= 1.25;
    }

    public void setTextSize(float size){
        // The size is taken in pixels, not scaled units.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
    }

}
