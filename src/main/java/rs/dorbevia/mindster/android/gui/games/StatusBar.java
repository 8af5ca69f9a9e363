/*
 * Shows one line of status text inside a bar, with a separate progress indicator that is shown or
 * hidden on request. Each setStatus queues, on this bar's own AnimationExecutor, a slide of the
 * current text out to the left followed by a slide of the new text in from the right. The
 * context's application context must be an ApplicationService, or the cast in init throws.
 */
package rs.dorbevia.mindster.android.gui.games;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.ApplicationService;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.mindster.android.gui.animation.AnimationExecutor;
import rs.dorbevia.mindster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.mindster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.ViewAnimator;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;

public class StatusBar extends RelativeLayout{

	private FontTextView statusText;
	private AnimationExecutor statusExecutor;
	private ProgressBar statusProgress;
	
	public StatusBar(Context context) {
		super(context);
		
		init(context);
	}
	
	public StatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}
	
	public StatusBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}

	private void init(Context context) {
		View.inflate(context, R.layout.status_bar, this);
		statusText = (FontTextView)findViewById(R.id.status_text);
		statusExecutor = new AnimationExecutor("Statusbar", (ApplicationService)context.getApplicationContext());
		statusProgress = (ProgressBar)findViewById(R.id.status_progress);
		
	}
	
	/**
	 * The new text is set only when the slide-in starts, so the old text stays visible while it
	 * slides out.
	 */
	public void setStatus(final String text){
		SequenceAnimator seqAnim = new SequenceAnimator();
		
		seqAnim.addAnimator(getMoveOutAnimator());
		seqAnim.addAnimator(getMoveInAnimator()
				.addAnimationListener(new StartAnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						statusText.setText(text);						
					}
				}));
				
		statusExecutor.scheduleAnimation(seqAnim);		
	}
	/**
	 * Slides the current text out and brings in empty text.
	 */
	public void resetStatus(){
		setStatus("");
	}
	
	
	private AbstractAnimator getMoveInAnimator(){
		// The bar's width is read when the animator is built. Before layout it is 0, which gives
		// no movement.
		ViewAnimator slideIn = new ViewAnimator(statusText, new TranslateAnimation(this.getWidth(), 0, 0, 0));
		slideIn.setDuration(400);
		return slideIn;
	}
	private AbstractAnimator getMoveOutAnimator(){
		ViewAnimator slideOut = new ViewAnimator(statusText, new TranslateAnimation(0, -this.getWidth(), 0, 0));
		slideOut.setDuration(400);
		return slideOut;
	}
	public void showProgress(){
		statusProgress.setVisibility(VISIBLE);
	}
	
	public void hideProgress(){
		statusProgress.setVisibility(INVISIBLE);
	}
	
}
