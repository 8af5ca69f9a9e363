/*
 * An animator that does nothing on each tick and only waits out its length, keeping duration and
 * interval equal.
 */
package rs.dorbevia.mindster.android.gui.animation;

import java.util.Timer;

public class Pause extends CountDownAnimator {

	public Pause(Timer timer, long millis) {
		super(timer, millis, millis);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// nothing to do
	}

	@Override
	public void setDuration(long duration) {
		this.duration = duration;
		this.interval = duration;
	}

}
