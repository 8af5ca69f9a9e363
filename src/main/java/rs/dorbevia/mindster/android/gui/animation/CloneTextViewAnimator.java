/*
 * Builds a copy of the text view with the given color through CloneViewTool and hands that copy to
 * CloneViewAnimator, which adds it to rootView and animates it, leaving the original untouched.
 */
package rs.dorbevia.mindster.android.gui.animation;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import rs.dorbevia.mindster.android.util.CloneViewTool;

/**
 * Animates a clone of the text view.
 */
public class CloneTextViewAnimator extends CloneViewAnimator {

	
	public CloneTextViewAnimator(ViewGroup rootView, TextView text, int color, Animation anim, 
			long durationMS, boolean recursive, boolean keepAfterAnimation) {
		super(rootView, CloneViewTool.getClonedTextView(text, color), anim, durationMS, recursive, keepAfterAnimation);

	}

}
