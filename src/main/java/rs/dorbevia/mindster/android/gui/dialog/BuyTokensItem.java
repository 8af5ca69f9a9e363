/*
 * A resizable row holding a background image, a buy button, a text label and an icon. Only the
 * constructor that takes attributes inflates buy_tokens_item into this view; the one-argument
 * constructor adds no children. After inflation, initViews looks up the four children and scales
 * them from a given size, and setValues then fills them in.
 */
package rs.dorbevia.mindster.android.gui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.widget.DialogButtonGreen;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;

public class BuyTokensItem extends RelativeLayout {

	private View backgroundImage;
	private DialogButtonGreen buyBtn;
	private FontTextView label;
	private ImageView icon;

	public BuyTokensItem(Context context) {
		super(context);
	}

	public BuyTokensItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.buy_tokens_item, this);
	}
	
	/**
	 * Each size is a fixed fraction of the arguments, worked out in float and truncated to int.
	 * For example, width 200 and height 80 give a 120px background, a 50px button with 24px text,
	 * a 60px label with 32px text and a 50px icon.
	 */
	public void initViews(int height, int width) {
		
		backgroundImage = findViewById(R.id.item_background_image);
		buyBtn = (DialogButtonGreen) findViewById(R.id.item_btn);
		label = (FontTextView) findViewById(R.id.item_label);
		icon = (ImageView) findViewById(R.id.item_icon);
		
		
		ViewGroup.LayoutParams params = backgroundImage.getLayoutParams();
		params.width = (int)((float)width * 3 / 5);
		
		params = buyBtn.getLayoutParams();
		params.height = (int)((float)height * 5 / 8);
		buyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((float)height * 3 / 10));
		
		params = label.getLayoutParams();
		params.width = (int)((float)width * 3 / 10);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((float)height * 2 / 5));
		
		params = icon.getLayoutParams();
		params.width = (int)((float)width * 1 / 4);
	}
	
	/**
	 * Call this only after initViews, because the four fields are assigned there and stay null
	 * until then.
	 */
	public void setValues(String text, String btnText, int iconRes, OnClickListener listener) {
		
		label.setText(text);
		buyBtn.setText(btnText);
		icon.setImageResource(iconRes);
		buyBtn.setOnClickListener(listener);
	}
}
