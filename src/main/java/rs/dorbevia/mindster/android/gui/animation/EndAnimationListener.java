/*
 * Listener adapter for subclasses that only need the end event; the start and repeat callbacks are
 * final and do nothing.
 */
package rs.dorbevia.mindster.android.gui.animation;

import android.view.animation.Animation;

public abstract class EndAnimationListener implements Animation.AnimationListener {

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public abstract void onAnimationEnd(Animation animation);

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

}
