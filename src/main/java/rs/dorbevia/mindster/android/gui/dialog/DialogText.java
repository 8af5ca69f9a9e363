/*
 * Shows a dialog with a header title and one text view whose content and size can be changed after
 * construction. Text comes from a string or a string resource, and two presets set the size in
 * pixels from dimension resources.
 */
package rs.dorbevia.mindster.android.gui.dialog;

import android.util.TypedValue;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;

public class DialogText extends DialogBasic {
	
	private FontTextView textView;
	
	public DialogText(final BaseActivity activity, String headerTitle) {
		super(activity, R.layout.dialog_text);
		
		textView = (FontTextView) getDialogContent().findViewById(R.id.dialog_info_text);
		
		setTitle(headerTitle);
	}
	
	public void setText(String info) {
		textView.setText(info);
	}
	
	public void setText(int res) {
		textView.setText(parent.getResources().getString(res));
	}
	
	public void setLargeTextSize() {
		// The dimension is truncated to whole pixels before use.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) parent.getResources().getDimension(R.dimen.dialog_large_text_size));
	}
	
	public void setSmallTextSize() {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) parent.getResources().getDimension(R.dimen.dialog_small_text_size));
	}
}
