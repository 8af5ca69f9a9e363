/*
 * One day cell of a daily token strip. The constructor inflates the layout and caches its child
 * views. setDay sizes the cell and fills in the count, the coin image and the marker for past,
 * current or future days. animateItem blinks a highlight over the cell. getTakeCoinsAnimator
 * builds, but does not start, a sequence that first fades out the today marker and then pauses
 * while an animated check mark plays. The static prizeRes table is shared by all cells and maps
 * day numbers to coin images.
 */
package rs.dorbevia.mindster.android.gui.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.mindster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.Pause;
import rs.dorbevia.mindster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.mindster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.ViewAnimator;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;

public class DailyTokensItemVersion2 extends RelativeLayout {

	private ImageView tokensImage;
	private FontTextView tokenCount;
	private ImageView behindImage;
	/**
	 * Shown by setDay for the current day; the take-coins sequence makes it visible and then fades
	 * it out.
	 */
	private ImageView todayImage;
	/**
	 * Its layout params are replaced in setDay, and its background switches between the static and
	 * the animated check drawables.
	 */
	private ImageView checkedImage;

	public DailyTokensItemVersion2(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.daily_tokens_item_version_2, this);
		behindImage = (ImageView) findViewById(R.id.tokens_inner_background);
		tokensImage = (ImageView) findViewById(R.id.tokens_image);
		tokenCount = (FontTextView) findViewById(R.id.token_count);
		todayImage = (ImageView) findViewById(R.id.day_today);
		checkedImage = (ImageView) findViewById(R.id.day_checked);
	}

	/**
	 * day is 1-based and selects the coin image, so it must be 1..5 or prizeRes throws. Days
	 * before todayDay show a static check mark, todayDay shows the today marker, and later days
	 * show a "day N" label. Widths follow itemWidth, e.g. itemWidth 100 gives a 60px inner background
	 * and 30px count and icon. The check mark is 0.88 by 0.8 of itemHeight and starts 70px in.
	 */
	public void setDay(int itemWidth, int itemHeight, int day, int count, int todayDay) {
		ViewGroup.LayoutParams params = behindImage.getLayoutParams();
		params.width = (int) (itemWidth * 0.6f);
		params = tokenCount.getLayoutParams();
		params.width = (int) (itemWidth * 0.3f);
		params = tokensImage.getLayoutParams();
		params.width = (int) (itemWidth * 0.3f);
		// These new params replace the ones from XML, so only CENTER_VERTICAL and the left margin
		// apply. For example, itemHeight 50 gives a 44 by 40 check mark.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (itemHeight * 0.88f), (int) (itemHeight * 0.8f));
		lp.setMargins((int) (itemWidth * 0.7), 0, 0, 0);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		checkedImage.setLayoutParams(lp);
		tokenCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHeight * 0.4f);
		// A count of 3 displays as "3x".
		tokenCount.setText("" + count + "x");
		int res = prizeRes[day - 1];
		tokensImage.setImageResource(res);
		
		// The branches only make views VISIBLE and never hide any. A cell given setDay a second
		// time keeps whatever was shown before.
		if(day < todayDay) {
			checkedImage.setVisibility(VISIBLE);
			checkedImage.setBackgroundResource(R.drawable.checked);
		} else if(day == todayDay) {
			todayImage.setVisibility(VISIBLE);
			
		} else if(day > todayDay) {
			// The day_other view is not cached and is looked up on each call that needs it.
			FontTextView otherDay = (FontTextView) findViewById(R.id.day_other);
			otherDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHeight * 0.4f);
			otherDay.setVisibility(VISIBLE);
			otherDay.setText(getResources().getString(R.string.day, day));
		}
	}
	
	/**
	 * The highlight fades in over 250ms and then reverses. With repeatCount 13 there are 14
	 * passes, about 3.5s, and the 14th pass runs in reverse. The view therefore ends at alpha 0,
	 * and setFillAfter holds it there.
	 */
	public void animateItem() {
		View v = findViewById(R.id.tokens_selected);
		v.setVisibility(VISIBLE);
		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(250);
		alpha.setRepeatMode(AlphaAnimation.REVERSE);
		alpha.setRepeatCount(13);
		alpha.setFillAfter(true);
		v.startAnimation(alpha);
		
	}
	
	/**
	 * The fade is added first and the pause second. The caller must start the returned animator.
	 */
	public AbstractAnimator getTakeCoinsAnimator(BaseActivity parent) {
		SequenceAnimator sequence = new SequenceAnimator();
		AlphaAnimation alphaOut = new AlphaAnimation(1, 0);
		alphaOut.setDuration(300);
		ViewAnimator alphaOutImageAnimator = new ViewAnimator(this.todayImage, alphaOut, false);
		alphaOutImageAnimator.addAnimationListener(new StartAnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The today marker is made visible before the fade, so the fade shows even when
				// setDay did not reveal it.
				findViewById(R.id.tokens_selected).invalidate();
				todayImage.setVisibility(VISIBLE);
				
			}
		}).addAnimationListener(new EndAnimationListener() {
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The marker is set INVISIBLE once the fade ends, so it stays hidden afterwards.
				todayImage.setVisibility(INVISIBLE);
				
			}
		});
		sequence.addAnimator(alphaOutImageAnimator);
		// A 280 pause is timed by the app's global timer, and the check mark animates during it.
		Pause pause = new Pause(parent.getApp().getGlobalTimer(), 280);
		pause.addAnimationListener(new StartAnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				checkedImage.setVisibility(VISIBLE);
				// The checked_animation background must be an AnimationDrawable, or the cast on
				// the next line throws ClassCastException.
				checkedImage.setBackgroundResource(R.drawable.checked_animation);
				((AnimationDrawable) checkedImage.getBackground()).start();
				
			}
		});
		pause.addAnimationListener(new EndAnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the pause ends, the background switches to the static check drawable, which
				// is the same one setDay shows for past days.
				checkedImage.setBackgroundResource(R.drawable.checked);
				
			}
		});
		sequence.addAnimator(pause);
		return sequence;
	}

	/**
	 * setDay indexes this table with day - 1, so days 1 to 5 map to the five entries in order.
	 */
	private static final int[] prizeRes = {R.drawable.coins_s, R.drawable.coins_m, R.drawable.coins_l, R.drawable.coins_xl, R.drawable.coins_xxl};
}
