package rs.dorbevia.mindster.android.gui.animation;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import rs.dorbevia.mindster.android.util.CloneViewTool;

/**
 * Animates a clone of the image view; the constructor with the leading flag animates the given view itself.
 */
public class CloneImageViewAnimator extends CloneViewAnimator {

	
	public CloneImageViewAnimator(ViewGroup rootView, ImageView image, Animation anim, 
			long durationMS, boolean recursive, boolean keepAfterAnimation) {
		// The clone is made at construction, so later changes to the source image do not show in
		// it.
		super(rootView, CloneViewTool.getClonedImageView(image), anim, durationMS, recursive, keepAfterAnimation);
	}
	
	
	/**
	 * The flag is never read; it only selects the constructor that animates the image itself
	 * instead of a clone.
	 */
	public CloneImageViewAnimator (boolean parallel, ViewGroup rootView, ImageView image, Animation anim, 
			long durationMS, boolean recursive, boolean keepAfterAnimation) {
		super(rootView, image, anim, durationMS, recursive, keepAfterAnimation);
	}
	
}
