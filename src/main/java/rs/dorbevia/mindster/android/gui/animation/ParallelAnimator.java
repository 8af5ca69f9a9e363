/*
 * Runs all child animators at the same time and ends the group when the child with the longest
 * duration ends; getDuration likewise reports the largest child duration, or 0 when there are no
 * children.
 */
package rs.dorbevia.mindster.android.gui.animation;

import android.view.animation.Animation;

public class ParallelAnimator extends GroupAnimator {

	@Override
	public void onStart() {
		if (isEmpty()) {
			end();
			return;
		}

		AbstractAnimator longest = animations.get(0);

		// Because of >=, the last of several equally long children wins, e.g. durations 300, 500,
		// 500 pick the third.
		for (AbstractAnimator animator : animations)
			if (animator.getDuration() >= longest.getDuration())
				longest = animator;

		longest.addAnimationListener(new AbstractAnimator.EndConnectionListener() {

			public void onAnimationEnd(Animation anim) {
				if (!ParallelAnimator.this.canceled)
					ParallelAnimator.this.end();
			}
		});

		for (int i = 0; i < animations.size(); i++) {
			animations.get(i).play();
		}
	}

	@Override
	public long getDuration() {
		long sum = 0;
		for (AbstractAnimator anim : animations)
			if (anim.getDuration() > sum) sum = anim.getDuration();

		return sum;
	}
}
