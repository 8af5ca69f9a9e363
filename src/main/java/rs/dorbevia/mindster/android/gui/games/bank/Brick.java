/*
 * Text view for a numbered tile that holds an id and an integer value. Setting the value also
 * shows it as text. setBlue and setRed swap the background drawable and reset the padding.
 */
package rs.dorbevia.mindster.android.gui.games.bank;

import android.content.Context;
import android.util.AttributeSet;

import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;

public class Brick extends FontTextView {

	private int brickId, brickValue;

	public static final int redBackgroundRes = R.drawable.weight_red;	
	public static final int blueBackgroundRes = R.drawable.weight_blue;	
	public static final int neutralBackgroundRes = R.drawable.weight_neutral;

	public Brick(Context context) {
		super(context);
	}
	
	public Brick(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	public void setBlue() {
		this.setBackgroundResource(R.drawable.weight_blue);
		// setBackgroundResource applies the drawable's own padding, so padding is set back to zero
		// to keep the text placement unchanged.
		this.setPadding(0, 0, 0, 0);
	}
	
	public void setRed() {
		this.setBackgroundResource(R.drawable.weight_red);
		this.setPadding(0, 0, 0, 0);
	}
	
	public void setBrickId(int id) {
		brickId = id;
	}
	
	public int getBrickId() {
		return brickId;
	}


	public void setBrickValue(int value) {
		brickValue = value;
		// Appending "" turns the int into text, so 25 shows as "25"; passing the bare int to
		// setText would be read as a string resource id.
		setText(value + "");
	}
	
	public int getBrickValue() {
		return brickValue;
	}
}
