/*
 * Plays child animators one after another: each child's end listener starts the next until the
 * list is used up, then the group ends. getDuration is the sum of the child durations.
 */
package rs.dorbevia.mindster.android.gui.animation;

import android.view.animation.Animation;

public class SequenceAnimator extends GroupAnimator {

	private int nextPos = 0;

	private void startNext() {
		AbstractAnimator anim;

		if (canceled) return;

		// Also covers an empty list, which ends at once.
		if (nextPos > animations.size() - 1) {
			end();
			return;
		}

		anim = animations.get(nextPos++);

		anim.addAnimationListener(new AbstractAnimator.EndConnectionListener() {

			public void onAnimationEnd(Animation arg0) {
				// this happens even if canceled, so check
				if (SequenceAnimator.this.canceled) return;
				SequenceAnimator.this.startNext();
			}
		});

		anim.play();
	}

	@Override
	public void onStart() {
		nextPos = 0;
		startNext();
	}
	
	@Override
	public long getDuration(){
		long ret = 0;
		for(AbstractAnimator a : animations)
			ret += a.getDuration();
		return ret;
	}
}
