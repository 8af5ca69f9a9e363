/*
 * Base for animators that hold a list of child animators and drive them as one. play() resets the
 * state flags and notifies the start listeners. It then either plays every child at once with
 * playEffective set and ends, or hands over to the subclass's onStart. End, cancel, reset and
 * setDuration are forwarded to every child.
 */
package rs.dorbevia.mindster.android.gui.animation;

import android.view.animation.Animation;

import java.util.ArrayList;

public abstract class GroupAnimator extends AbstractAnimator {

	protected ArrayList<AbstractAnimator> animations = new ArrayList<AbstractAnimator>();

	@Override
	public void play() {
		canceled = false;
		finished = false;
		playing = true;
		
		// Listeners receive null because the group has no single Animation object.
		for (Animation.AnimationListener listener : listeners)
			listener.onAnimationStart(null);
		

		if (this.playEffective) {

			for (AbstractAnimator anim : animations) {
				anim.setPlayEffective(true);
				anim.play();
			}
			end(); // ako su svi anims zavrseni
		}
		else
			onStart();
	}

	public void addAnimator(AbstractAnimator anim) {
		animations.add(anim);
	}

	public boolean isEmpty() {
		return animations.size() == 0;
	}

	@Override
	public void onEnd() {
		for (AbstractAnimator animation : animations) animation.end();
	}

	@Override
	protected void onCancel(int newState) {
		for (AbstractAnimator animation : animations) animation.cancel(newState);
	}
	
	@Override
	public void reset(){
		super.reset();
		for(AbstractAnimator animator : animations)
			animator.reset();
	}

	@Override
	public void setDuration(long d) {
		for (AbstractAnimator anim : animations) anim.setDuration(d);
	}
}
