/*
 * Counts a label's number from the start value to the target over the duration, setting it on each
 * tick by linear interpolation, rounded.
 */
package rs.dorbevia.mindster.android.gui.animation;

import android.widget.TextView;

import java.util.Timer;

public class SemaphorePointsCountUpAnimator extends CountDownAnimator {

	private TextView label;
	private int startValue, targetValue;

	public SemaphorePointsCountUpAnimator(Timer timer, TextView label, int startValue, int endValue, long duration) {
		super(timer, duration, 50);

		this.label = label;
		this.startValue = startValue;
		this.targetValue = endValue;
	}

	@Override
	public void onTick(long millisUntilFinished) {

		// E.g. 10 to 110 over 1000 ms with 250 ms left shows 85.
		double val = startValue + (double) (targetValue - startValue) * (duration - millisUntilFinished) / duration;
		label.setText("" + Math.round(val));
	}

	public void setTargetValue(int val) {
		this.targetValue = val;
	}

}
