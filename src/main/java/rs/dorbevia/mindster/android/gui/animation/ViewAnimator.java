/*
 * Wraps an Android Animation applied to a View as an animator. Starting clears whatever is running
 * on the view, installs a listener that ends this animator when the Animation ends, then starts
 * it. Ending drops that listener, and cancelling cancels the Animation and clears it from the
 * view.
 */
package rs.dorbevia.mindster.android.gui.animation;

import android.view.View;
import android.view.animation.Animation;

public class ViewAnimator extends AbstractAnimator {

	protected View view;
	protected Animation animation;

	public ViewAnimator(View view, Animation animation) {
		// Defaults: the view keeps the final frame, the Animation's own duration is used, and the
		// first frame applies before start.
		this(view, animation, true);
	}
	
	public ViewAnimator(View view, Animation animation, boolean fillAfter) {
		this(view, animation, 0, fillAfter);
	}
	
	public ViewAnimator(View view, Animation animation, long duration, boolean fillAfter) {
		this(view, animation, duration, fillAfter, true);
	}

	public ViewAnimator(View view, Animation animation, long duration, boolean fillAfter, boolean fillBefore) {
		this.view = view;
		this.animation = animation;
		
		this.animation.setFillAfter(fillAfter);
		this.animation.setFillBefore(fillBefore);

		// A duration of 0 or less keeps the duration already set on the Animation.
		if (duration > 0)
			this.animation.setDuration(duration);
	}

	@Override
	public void onStart() {
		view.clearAnimation();

		// A fresh listener replaces any earlier one on each start.
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation anim) {
				
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// already ended, e.g. by onCancel
				if(ViewAnimator.this.isFinished())
					return;
				
				// this happens even if canceled, so check
				if (ViewAnimator.this.canceled) return;
				ViewAnimator.this.end();
			}
		});

		view.startAnimation(animation);
	}

	@Override
	protected void onEnd() {
		animation.setAnimationListener(null);
	}

	@Override
	public long getDuration() {
		return animation.getDuration();
	}

	@Override
	public void setDuration(long d) {
		animation.setDuration(d);
	}

	@Override
	protected void onCancel(int newState) {
		animation.cancel();
		view.clearAnimation();
	}
}
