/*
 * Adapter for Animation listeners that react only to the start; end and repeat are final no-ops.
 */
package rs.dorbevia.mindster.android.gui.animation;

import android.view.animation.Animation;

public abstract class StartAnimationListener implements Animation.AnimationListener {

	@Override
	public abstract void onAnimationStart(Animation animation);
	
	@Override
	public final void onAnimationEnd(Animation animation){}

	@Override
	public final void onAnimationRepeat(Animation animation){}

}
