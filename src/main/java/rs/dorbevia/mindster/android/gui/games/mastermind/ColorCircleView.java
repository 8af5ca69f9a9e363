/*
 * Plain view that shows one mastermind peg color by swapping its background drawable. It also
 * keeps the color code so callers can read it back.
 */
package rs.dorbevia.mindster.android.gui.games.mastermind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import rs.dorbevia.mindster.android.R;

public class ColorCircleView extends View {

	public static final int Transparent = 0;
	public static final int Green 		= 1;
	public static final int Blue 		= 2;
	public static final int Purple 		= 3;
	public static final int Red 		= 4;
	public static final int Orange 		= 5;
	public static final int Yellow 		= 6;

	private int color;

	/**
	 * Indexed by the color constants above, so code 4 (Red) selects the red drawable; entry 0 is
	 * resource id 0, which clears the background for Transparent.
	 */
	private static final int[] backgroundRes = {
		0,
		R.drawable.mastermind_green,
		R.drawable.mastermind_blue,
		R.drawable.mastermind_purple,
		R.drawable.mastermind_red,
		R.drawable.mastermind_orange,
		R.drawable.mastermind_yellow
	};

	public ColorCircleView(Context context) {
		super(context);
	}

	public ColorCircleView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}


	/**
	 * color must be 0..6, because other values index past the table and throw.
	 */
	public void setColor(int color) {
		this.color = color;
		setBackgroundResource(backgroundRes[color]);
	}

	public int getColor() {
		return color;
	}
}
