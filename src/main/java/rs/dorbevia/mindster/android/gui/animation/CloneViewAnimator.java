/*
 * Keeps a container reference alongside the animated view, so attaching and detaching the view is
 * tied to the animator's start and cancel callbacks, while the timing comes from ViewAnimator.
 */
package rs.dorbevia.mindster.android.gui.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Adds the view to the animation container when started and removes it when canceled.
 */
public abstract class CloneViewAnimator extends ViewAnimator {

	private ViewGroup animationContainer;
	
	
	public CloneViewAnimator (ViewGroup rootView, View view, Animation anim, 
			long durationMS, boolean recursive, boolean keepAfterAnimation) {
		super(view, anim, durationMS, recursive, keepAfterAnimation);
		animationContainer = rootView;
	}
	
	
	@Override
	public void onStart() {
		// The view is added before super.onStart, so it is in the container when the inherited
		// start logic runs; addView throws if the view already has a parent.
		animationContainer.addView(view);
		
		super.onStart();
	}
	
	
	@Override
	public void onEnd() {
		super.onEnd();
	}

	
	@Override
	protected void onCancel(int cancalType) {
		super.onCancel(cancalType);
		// Detached only after the inherited cancel handling has run.
		animationContainer.removeView(view);
	}
	
}
