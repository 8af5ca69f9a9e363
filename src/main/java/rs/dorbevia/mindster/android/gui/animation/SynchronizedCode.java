/*
 * An instant step: on start it runs syncCode and ends at once, reports a duration of 1 and ignores
 * duration changes, cancel and end.
 */
package rs.dorbevia.mindster.android.gui.animation;

public abstract class SynchronizedCode extends AbstractAnimator {

	public abstract void syncCode();

	@Override
	public void onStart() {
		syncCode();
		end();
	}

	@Override
	public long getDuration() {
		return 1;
	}

	@Override
	public void setDuration(long d) {
		// nothing
	}

	@Override
	public void onCancel(int newState) {
		// nothing
	}

	@Override
	public void onEnd() {
		// nothing
	}
}
