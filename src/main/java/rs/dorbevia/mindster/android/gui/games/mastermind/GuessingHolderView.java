/*
 * Row of four color circles inflated from a layout. init runs from both constructors, caches the
 * circles in slot order and starts them all transparent. setCircle colors one slot and
 * clearCircles resets all four.
 */
package rs.dorbevia.mindster.android.gui.games.mastermind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.R;

public class GuessingHolderView extends RelativeLayout {

	/**
	 * Fixed at four slots, so setCircle accepts index 0..3 only.
	 */
	private ColorCircleView [] colorCircle = new ColorCircleView [4];

	public GuessingHolderView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init(context);
	}

	public GuessingHolderView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Inflating with this view as root attaches the layout's children to it, which is why
		// findViewById finds the circles right after.
		View.inflate(context, R.layout.mastermind_guessing_holder, this);
		colorCircle[0] = (ColorCircleView) findViewById(R.id.color_circle_1);
		colorCircle[1] = (ColorCircleView) findViewById(R.id.color_circle_2);
		colorCircle[2] = (ColorCircleView) findViewById(R.id.color_circle_3);
		colorCircle[3] = (ColorCircleView) findViewById(R.id.color_circle_4);		
		for (int i = 0; i < colorCircle.length; ++ i) {
			colorCircle[i].setColor(ColorCircleView.Transparent);
		}
	}

	/**
	 * index picks the slot (0..3) and value is a ColorCircleView color code (0..6).
	 */
	public void setCircle(int index, int value) {
		colorCircle[index].setColor(value);
	}

	public void clearCircles() {
		for (ColorCircleView cir : colorCircle) {
			cir.setColor(ColorCircleView.Transparent);
		}
	}
}
