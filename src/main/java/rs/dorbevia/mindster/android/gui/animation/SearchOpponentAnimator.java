/*
 * Spins two alternating ScrollViews like a reel at constant speed until slowDown is called, then
 * brakes evenly so they halt on a fixed spot, calling the given listener and ending. Each tick
 * turns elapsed time into a travelled distance and folds it into a cycle of six item heights. It
 * then shows either list1 or list2, scrolled within three item heights.
 */
package rs.dorbevia.mindster.android.gui.animation;

import android.widget.ScrollView;

import java.util.Timer;

public class SearchOpponentAnimator extends CountDownAnimator {

	private static int Duration = 20000000;
	private static int Period = 30;

	private static double Speed = 12; // Item-ova u sekundi
	private double speed;
	private double decelerate;
	private long targetVariableRoad;
	private double constantSpeedTime;
	private double variableSpeedTime;
	private boolean slowingDown = false;
	private boolean startSlowdown = false;
	private boolean ended = false;
	private EndAnimationListener onEnd;
	private int itemHeight;

	private ScrollView list1, list2;

	public SearchOpponentAnimator(Timer timer, ScrollView list1, ScrollView list2, int itemHeight, int losName) {
		super(timer, Duration, Period);
		this.itemHeight = itemHeight;
		// Pixels per second, e.g. an item height of 100 gives 1200.
		speed = Speed * itemHeight;

		this.list1 = list1;
		this.list2 = list2;
	}

	private void startSlowingDown() {

		long road = Math.round(constantSpeedTime * speed);
		// The braking distance makes the total a multiple of six item heights, six to twelve items
		// ahead: road 2500 with height 100 gives 1200 - 100 = 1100, for a total of 3600.
		targetVariableRoad = (itemHeight * 12) - road % (itemHeight * 6);

		// From v^2 = 2ad, speed reaches zero exactly at the target; 1200 px/s over 1100 px gives
		// about 654.5 px/s^2 and a stop after about 1.83 s.
		decelerate = (speed * speed) / (2 * targetVariableRoad);
	}

	@Override
	public void onStart() {
		// A replay spins again from the start, not from the last play's stop.
		ended = slowingDown = false;
		variableSpeedTime = 0;
		super.onStart();
	}

	@Override
	public void onTick(long millisUntilFinished) {

		if (ended) return;

		double elapsedTime = (double) (Duration - millisUntilFinished) / 1000;

		// A slowDown request takes effect on the next tick, and the constant phase ends at that
		// tick's time.
		if (startSlowdown) {

			constantSpeedTime = elapsedTime;
			startSlowingDown();

			startSlowdown = false;
			slowingDown = true;
		}

		if (slowingDown)
			variableSpeedTime = elapsedTime - constantSpeedTime;
		else
			constantSpeedTime = elapsedTime;

		long constRoad = Math.round(constantSpeedTime * speed);
		long variableRoad = Math.round(speed * variableSpeedTime - decelerate * 0.5 * variableSpeedTime * variableSpeedTime);
		long road = (constRoad + variableRoad) % (6 * itemHeight);

		// With height 100, road 450 shows list2 scrolled to 150, while road 200 shows list1
		// scrolled to 200.
		if (road > 3 * itemHeight) {

			list1.setVisibility(ScrollView.INVISIBLE);
			list2.setVisibility(ScrollView.VISIBLE);
			list2.scrollTo(0, (int) (road % (3 * itemHeight)));

		} else {

			list1.setVisibility(ScrollView.VISIBLE);
			list2.setVisibility(ScrollView.INVISIBLE);
			list1.scrollTo(0, (int) (road % (3 * itemHeight)));
		}

		// Once the speed has fallen to zero (the parabola's peak) the lists have stopped, even when
		// the sampled distance fell just short of the target.
		if (slowingDown && (variableRoad >= targetVariableRoad || decelerate * variableSpeedTime >= speed)) {
			ended = true;

			list1.setVisibility(ScrollView.INVISIBLE);
			list2.setVisibility(ScrollView.VISIBLE);
			list2.scrollTo(0, 3 * itemHeight);

			if (onEnd != null) onEnd.onAnimationEnd(null);
			end();
		}

	}

	public void slowDown(EndAnimationListener onEnd) {
		this.onEnd = onEnd;
		startSlowdown = true;
	}

	public void resetScroller() {
		if (list1.getVisibility() == ScrollView.VISIBLE)
			list1.scrollTo(0, 0);
		else if (list2.getVisibility() == ScrollView.VISIBLE) list2.scrollTo(0, 3 * itemHeight);
	}
}
