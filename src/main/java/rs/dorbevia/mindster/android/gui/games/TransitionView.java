/*
 * Builds the between-games transition screen: a row of four circles, a sliding pointer, a green
 * line and game-name labels, plus an objective text and a five-second countdown. setData places
 * the real pointer, line and name label at the current game's slot and their fake copies one slot
 * to the left, at the previous game. getIntroAnimation then chains a pause, the slide of the real
 * views from that left slot into place, the typewritten objective, and the timer fade-in and
 * countdown. Each slide starts one translate distance left of its view, which is where setData put
 * the fakes, so it relies on setData having run with the same index.
 */
package rs.dorbevia.mindster.android.gui.games;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.ApplicationService;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.mindster.android.gui.animation.CountDownAnimator;
import rs.dorbevia.mindster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.mindster.android.gui.animation.Pause;
import rs.dorbevia.mindster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.mindster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.ViewAnimator;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;

public class TransitionView extends RelativeLayout {
	/**
	 * One circle per game, indexed like gameNameRes; setCircleActive swaps the background of the
	 * games already passed.
	 */
	protected View[] circles = new View[4];
	protected FontTextView[] gameNumbers = new FontTextView[4];
	protected FontTextView gameLabel;
	protected FontTextView gameLabelOver;
	/**
	 * Copy of gameLabelOver left at the previous game's slot until the real label finishes sliding
	 * in; pointerContainerFake and greenLineFake play the same role for the pointer and the line.
	 */
	protected FontTextView gameLabelOverFake;
	protected FontTextView objectiveLabel;
	protected FontTextView timerLabel;
	protected FrameLayout pointerContainerHolder;
	protected FrameLayout pointerContainerFake;
	protected FrameLayout gameNameHolder;
	protected View greenLine;
	protected View greenLineFake;

	/**
	 * Name strings by game index 0 to 3; any other index throws ArrayIndexOutOfBoundsException in
	 * setData, and index 0 means the first game, which has no slide.
	 */
	private final static int gameNameRes[] = {R.string.memory, R.string.bank, R.string.mastermind, R.string.arithmetics};
	
	/**
	 * Inflates transition_view into this layout and looks up its children once, so every other
	 * method works on these fields.
	 */
	public TransitionView(GameActivity activity) {
		super(activity);
		View.inflate(activity, R.layout.transition_view, this);
		circles[0] = findViewById(R.id.circle_1);
		circles[1] = findViewById(R.id.circle_2);
		circles[2] = findViewById(R.id.circle_3);
		circles[3] = findViewById(R.id.circle_4);
		gameNumbers[0] = (FontTextView) findViewById(R.id.game_text_1);
		gameNumbers[1] = (FontTextView) findViewById(R.id.game_text_2);
		gameNumbers[2] = (FontTextView) findViewById(R.id.game_text_3);
		gameNumbers[3] = (FontTextView) findViewById(R.id.game_text_4);
		gameLabel = (FontTextView) findViewById(R.id.game_name);
		gameLabelOver = (FontTextView) findViewById(R.id.game_name_over);
		objectiveLabel = (FontTextView) findViewById(R.id.objective_text);
		pointerContainerHolder = (FrameLayout) findViewById(R.id.transitioner_holder);
		pointerContainerFake = (FrameLayout) findViewById(R.id.transitioner_fake);
		gameNameHolder = (FrameLayout) findViewById(R.id.game_name_holder);
		greenLine = findViewById(R.id.green_line);
		gameLabelOverFake = (FontTextView) findViewById(R.id.game_name_over_fake);
		greenLineFake = findViewById(R.id.green_line_fake);
		timerLabel = (FontTextView) findViewById(R.id.timer_label);
	}
	
	/**
	 * Marks circle index as passed by replacing its background; index must be 0 to 3.
	 */
	public void setCircleActive(int index) {
		circles[index].setBackgroundResource(R.drawable.transition_circle);
	}
	
	public void setData(int gameIndex) {
		gameLabelOver.setText(getResources().getString(gameNameRes[gameIndex]));
		gameLabelOverFake.setText(getResources().getString(gameNameRes[gameIndex]));
		// For a later game the previous name stays in gameLabel so it can be faded out, and every
		// circle before the current one is marked.
		if (gameIndex > 0) {
			gameLabel.setText(getResources().getString(gameNameRes[gameIndex - 1]));
			for (int i = 0; i < gameIndex; i++) {
				setCircleActive(i);
			}
			// Real pointer, name and line sit gameIndex slot widths from the left; with a distance
			// of 100 px and gameIndex 2 the margin is 200. The dimension is cast to int before it
			// is multiplied, so any fraction of the slot width is dropped before scaling.
			LayoutParams params = new LayoutParams((int) getResources().getDimension(R.dimen.transition_pointer_width), (int) getResources().getDimension(R.dimen.transition_pointer_height));
			params.setMargins((int) getResources().getDimension(R.dimen.transition_translate_distance) * gameIndex, 0, 0, 0);
			pointerContainerHolder.setLayoutParams(params);
			params = new LayoutParams((int) getResources().getDimension(R.dimen.transition_pointer_width), (int) getResources().getDimension(R.dimen.transitioner_name_h));
			params.setMargins((int) getResources().getDimension(R.dimen.transition_translate_distance) * gameIndex, 0, 0, 0);
			gameLabelOver.setLayoutParams(params);
			gameLabelOver.setPadding((int) getResources().getDimension(R.dimen.game_label_over_padding_left), 0, 0, 0);
			params = new LayoutParams((int) getResources().getDimension(R.dimen.green_line_width), (int) getResources().getDimension(R.dimen.green_line_height));
			// The line adds its own left offset on top of the slot offset.
			params.setMargins((int) getResources().getDimension(R.dimen.green_line_margin_left) + (int) getResources().getDimension(R.dimen.transition_translate_distance) * gameIndex, 0, 0, 0);
			greenLine.setLayoutParams(params);
			params = new LayoutParams((int) getResources().getDimension(R.dimen.transition_pointer_width), (int) getResources().getDimension(R.dimen.transition_pointer_height));
			// Fakes go at gameIndex - 1 slots (100 px in the example), the previous game's
			// position; gameNameHolder gets the same params object as the fake pointer.
			params.setMargins((int) getResources().getDimension(R.dimen.transition_translate_distance) * (gameIndex - 1), 0, 0, 0);
			pointerContainerFake.setLayoutParams(params);
			gameNameHolder.setLayoutParams(params);
			params = new LayoutParams((int) getResources().getDimension(R.dimen.transition_pointer_width), (int) getResources().getDimension(R.dimen.transitioner_name_h));
			params.setMargins((int) getResources().getDimension(R.dimen.transition_translate_distance) * (gameIndex - 1), 0, 0, 0);
			gameLabelOverFake.setLayoutParams(params);
			gameLabelOverFake.setPadding((int) getResources().getDimension(R.dimen.game_label_over_padding_left), 0, 0, 0);
			params = new LayoutParams((int) getResources().getDimension(R.dimen.green_line_width), (int) getResources().getDimension(R.dimen.green_line_height));
			params.setMargins((int) getResources().getDimension(R.dimen.green_line_margin_left) + (int) getResources().getDimension(R.dimen.transition_translate_distance) * (gameIndex - 1), 0, 0, 0);
			greenLineFake.setLayoutParams(params);
		} else
			gameLabel.setText(getResources().getString(gameNameRes[gameIndex]));
	}
	
	/**
	 * Order matters: the 500 ms pause runs on the service's global timer, the label fade and slide
	 * happen only when a previous game exists, and the countdown starts only after the timer has
	 * faded in.
	 */
	public AbstractAnimator getIntroAnimation(int gameIndex, ApplicationService service, int descriptionText) {
		SequenceAnimator animator = new SequenceAnimator();
		animator.addAnimator(new Pause(service.getGlobalTimer(), 500));
		if (gameIndex > 0) {
			animator.addAnimator(getAlphaOut());
			animator.addAnimator(getGameTransition(gameIndex));
		}
		animator.addAnimator(getObjectiveAnimator(service, descriptionText));
		animator.addAnimator(getTimerFadeInAnimator());
		animator.addAnimator(getTimerCountDownAnimator(service));
		return animator;
	}
	
	protected AbstractAnimator getAlphaOut() {
		ViewAnimator alphaOut = new ViewAnimator(gameLabel, new AlphaAnimation(1, 0));
		alphaOut.setDuration(500);
		alphaOut.addAnimationListener(new EndAnimationListener() {
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing and hiding the label on end keeps the old name from showing again after
				// the fade is done.
				gameLabel.setText("");
				gameLabel.setVisibility(View.INVISIBLE);
			}
		});
		return alphaOut;
	}
	
	/**
	 * Built with false so the slide and the fade each keep their own interpolator; the label
	 * starts one distance left, at the fake label's slot, and moves into place over 1000 ms.
	 */
	protected AbstractAnimator getAlphaIn(int index) {
		final float distance = getResources().getDimension(R.dimen.transition_translate_distance);
		AnimationSet set = new AnimationSet(false);
		TranslateAnimation transAnim = new TranslateAnimation(- distance, 0f, 0f, 0f);
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		set.addAnimation(transAnim);
		set.addAnimation(fadeIn);
		ViewAnimator result = new ViewAnimator(gameLabelOver, set, 1000, true);
		result.addAnimationListener(new StartAnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				gameLabelOver.setVisibility(View.VISIBLE);
			}
		});
		result.addAnimationListener(new EndAnimationListener() {
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The fake is hidden only at the end, so a name stays visible at the old slot
				// while the real label fades in.
				gameLabelOverFake.setVisibility(View.INVISIBLE);
			}
		});
		return result;
	}
	
	/**
	 * The container fades in first and then the label, each over 300 ms; the label is set to 5 as
	 * it appears, matching the countdown's first value.
	 */
	protected AbstractAnimator getTimerFadeInAnimator() {
		SequenceAnimator result = new SequenceAnimator();
		final RelativeLayout timerContainer = (RelativeLayout) findViewById(R.id.timer_container);
		AbstractAnimator timerContainerAnimator = new ViewAnimator(timerContainer, new AlphaAnimation(0, 1), 300, false);
		timerContainerAnimator.addAnimationListener(new StartAnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				timerContainer.setVisibility(View.VISIBLE);
			}
		});
		AbstractAnimator timerLabelAnimator = new ViewAnimator(timerLabel, new AlphaAnimation(0, 1), 300, false);
		timerLabelAnimator.addAnimationListener(new StartAnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				timerLabel.setText("5");
			}
		});
		result.addAnimator(timerContainerAnimator);
		result.addAnimator(timerLabelAnimator);
		return result;
	}
	
	protected AbstractAnimator getTimerCountDownAnimator(ApplicationService service) {
		AbstractAnimator result = new CountDownAnimator(service.getGlobalTimer(), 5000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds the remaining time to the nearest second: 4990 ms gives (4990 + 500) /
				// 1000 = 5, 3980 gives 4, and 400 gives 0.
				timerLabel.setText("" + (millisUntilFinished + 500) / 1000);
			}
		};
		result.addAnimationListener(new EndAnimationListener() {
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Showing 0 on end does not depend on a tick arriving at zero.
				timerLabel.setText("0");
			}
		});
		return result;
	}
	
	/**
	 * Slides the pointer, the green line and the new name label together from the previous slot
	 * into place, each over 1000 ms.
	 */
	public AbstractAnimator getGameTransition(int index) {
		final float dimension = getResources().getDimension(R.dimen.transition_translate_distance);
		// The same TranslateAnimation instance drives both the pointer and the line, so they move
		// in step with one interpolator.
		TranslateAnimation slide = new TranslateAnimation(-dimension, 0, 0, 0);
		slide.setInterpolator(new AccelerateDecelerateInterpolator());
		
		ViewAnimator pointerAnimator = new ViewAnimator(pointerContainerHolder, slide, 1000, false);
		pointerAnimator.addAnimationListener(new StartAnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				pointerContainerHolder.setVisibility(View.VISIBLE);
				// Real and fake pointers are swapped as the slide starts, so a single pointer is
				// shown while it moves.
				pointerContainerFake.setVisibility(View.INVISIBLE);
			}
		});

		ViewAnimator lineAnimator = new ViewAnimator(greenLine, slide, 1000, false);
		lineAnimator.addAnimationListener(new StartAnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				greenLine.setVisibility(View.VISIBLE);
			}
		});
		lineAnimator.addAnimationListener(new EndAnimationListener() {
			
			@Override
			public void onAnimationEnd(Animation animation) {
				greenLineFake.setVisibility(View.INVISIBLE);
			}
		});
		
		ParallelAnimator par = new ParallelAnimator();
		par.addAnimator(pointerAnimator);
		par.addAnimator(lineAnimator);
		par.addAnimator(getAlphaIn(index));
		return par;
	}
	
	/**
	 * Hands the objective string resource and objectiveLabel to the service's animation builder,
	 * which types the text into the label.
	 */
	public AbstractAnimator getObjectiveAnimator(ApplicationService service, int text) {
		return service.getAnimationBuilder().buildTypeWriterAnimator(objectiveLabel, getResources().getString(text), 1000); 
	}
}
