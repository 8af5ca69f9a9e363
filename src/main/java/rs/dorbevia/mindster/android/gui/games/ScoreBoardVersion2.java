/*
 * Shows a two-player scoreboard with a blue side and a red side: names, pictures, animated scores,
 * a turn arrow, connection state and a countdown timer. initScoreboard must run before anything
 * that uses the animation executor or the application service, which includes turn switches
 * between players, count-up and fade animators, and timer sounds. Timer ticks from GameTimer
 * arrive in the TimerHandlerIF callbacks, which redraw the progress bar and text, and a timeout
 * resets the display before the caller's handler runs. Score totals are kept in redPoints and
 * bluePoints, and the text views show the animated value until each count-up finishes.
 */
package rs.dorbevia.mindster.android.gui.games;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rs.dorbevia.mindster.android.ApplicationService;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.TimeoutHandlerIF;
import rs.dorbevia.mindster.android.TimerHandlerIF;
import rs.dorbevia.mindster.android.facebook.ImageManager;
import rs.dorbevia.mindster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.mindster.android.gui.animation.AnimationExecutor;
import rs.dorbevia.mindster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.Pause;
import rs.dorbevia.mindster.android.gui.animation.SemaphorePointsCountUpAnimator;
import rs.dorbevia.mindster.android.gui.animation.ViewAnimator;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.dorbevia.mindster.android.gui.widget.RoundedImageView;
import rs.selvavik.player.message.GameSequenceStarted;
import rs.selvavik.player.message.PlayerInfo;

public class ScoreBoardVersion2 extends RelativeLayout{
	
	public static final int BLUE_PLAYER = 0;
	public static final int RED_PLAYER = 1;
	public static final int NO_PLAYER = -1;
	
	private RoundedImageView bluePicture;
	private RoundedImageView redPicture;
	
	private PlayerInfo redPlayer;
	private PlayerInfo bluePlayer;
	
	private ImageView blueArrow;
	private ImageView redArrow;
	private ImageView redDisconnectedImage;
	private ImageView blueDisconnectedImage;
	
	private FontTextView redName;
	private FontTextView blueName;
	
	private FontTextView redScore;
	private FontTextView blueScore;
	
	private ProgressBar timerProgress;
	private FontTextView progressText;
	private View blueFadeView;
	private View redFadeView;
	
	/**
	 * Running totals that count-up animators add to. The setters change only these, not the shown
	 * text, so the next count-up starts from the set value.
	 */
	private int redPoints = 0;
	private int bluePoints = 0;
	private ApplicationService app;
	private AnimationExecutor animExec;
	private GameTimer gameTimer = new GameTimer();
	private boolean soundsEnabled;
	private RelativeLayout timerContainer;
	private boolean blueConnected = true;
	private boolean redConnected = true;
	
	private SemaphorePointsCountUpAnimator bluePointsAnimator;
	private SemaphorePointsCountUpAnimator redPointsAnimator;

	private RotateAnimation rotate;
	/**
	 * Timer length in whole seconds, set by setMax; the progress bar shows max minus elapsed
	 * seconds.
	 */
	private int max;

	/**
	 * Side whose arrow is shown, one of the three player constants. It changes when a switch is
	 * asked for, before any arrow animation ends, so a repeated call during the animation returns
	 * early.
	 */
	private int onTurn = NO_PLAYER;
	private static final int RED_TIMEOUT = 2;
	private static final int ORANGE_TIMEOUT = 6;

	public ScoreBoardVersion2(Context context){
		super(context);
		init(context);
	}
	
	public ScoreBoardVersion2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ScoreBoardVersion2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		View.inflate(context, R.layout.scoreboard, this);
		
		redScore = (FontTextView)findViewById(R.id.red_score);
		blueScore = (FontTextView)findViewById(R.id.blue_score);
		redName = (FontTextView)findViewById(R.id.red_name);
		blueName = (FontTextView)findViewById(R.id.blue_name);
		
		redPicture = (RoundedImageView)findViewById(R.id.red_picture);
		bluePicture = (RoundedImageView)findViewById(R.id.blue_picture);
		
		redPicture.setImageResource(R.drawable.avatar);
		bluePicture.setImageResource(R.drawable.avatar);	
		
		timerProgress = (ProgressBar)findViewById(R.id.timer_progress_bar);
		timerProgress.setProgress(0);
		progressText = (FontTextView)findViewById(R.id.timer_progress_text);
		
		// Zero-length rotation fixed at -90 degrees about the view's centre, kept after it ends.
		// It is reapplied on every progress update so the bar stays turned.
		rotate = new RotateAnimation(-90, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(0);
		rotate.setFillAfter(true);
		
		blueFadeView = findViewById(R.id.blue_player_fade_container);
		redFadeView = findViewById(R.id.red_player_fade_container);
		timerContainer = (RelativeLayout)findViewById(R.id.timer_container);
		
		blueDisconnectedImage = (ImageView)findViewById(R.id.blue_player_disconnect_image);
		redDisconnectedImage = (ImageView)findViewById(R.id.red_player_disconnect_image);
		
		blueArrow = (ImageView)findViewById(R.id.on_turn_blue_arrow);
		redArrow = (ImageView)findViewById(R.id.on_turn_red_arrow);
	}
	
	/**
	 * Blue and red data are stored, scores reset to "0", shortened names shown and pictures loaded
	 * through the image manager. The avatar drawable is used as the placeholder.
	 */
	public void initScoreboard(GameSequenceStarted redPlayer, PlayerInfo bluePlayer, ApplicationService app){
		redPicture.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});

		animExec = new AnimationExecutor("score-board", app);
		
		this.bluePlayer = bluePlayer;
		this.redPlayer = redPlayer;
		blueScore.setText("0");
		redScore.setText("0");
		
		String blueNameShort = bluePlayer.getNameShort() != null ? bluePlayer.getNameShort() : bluePlayer.getName();
		String redNameShort = redPlayer.getNameShort() != null ? redPlayer.getNameShort() : redPlayer.getName();
		
		// long names are cut to the first word
		if(blueNameShort.length() > 10 && blueNameShort.contains(" ")){
			blueNameShort = blueNameShort.substring(0, blueNameShort.indexOf(" "));
		}
		
		if(redNameShort.length() > 10 && redNameShort.contains(" ")){
			redNameShort = redNameShort.substring(0, redNameShort.indexOf(" "));
		}
		
		blueName.setText(blueNameShort);
		redName.setText(redNameShort);
		
		// Facebook players get a square picture of this dimension. Other players get the shared
		// guest image.
		int pictureSize = (int)getContext().getResources().getDimension(R.dimen.scoreboard_picture);
		if (bluePlayer.getType() == PlayerInfo.TypeFacebook) {
			app.getImageManager().displayFacebookImage(this.bluePlayer.facebookIdString, bluePicture, R.drawable.avatar, pictureSize, pictureSize);
		} else {
			app.getImageManager().displayImage(ImageManager.GuestImageUrl, bluePicture, R.drawable.avatar);
		}
		
		if (redPlayer.getType() == PlayerInfo.TypeFacebook) {
			app.getImageManager().displayFacebookImage(this.redPlayer.facebookIdString, redPicture, R.drawable.avatar, pictureSize, pictureSize);
		} else {
			app.getImageManager().displayImage(ImageManager.GuestImageUrl, redPicture, R.drawable.avatar);
		}
		
		this.app = app;
		
	}
	
	public void setMax(int max) {
		this.max = max;
		timerProgress.setMax(max);
	}

	/**
	 * progress is in milliseconds and is cut to whole seconds. Example: max 10, progress 1500
	 * gives secProgress 1, bar 9, and 9 > 8 selects red.
	 */
	public void updateProgress(long progress) {
		
		int secProgress = (int)(progress/1000);
		timerProgress.setProgress(max-secProgress);
		timerProgress.startAnimation(rotate);
		
		// These tests reduce to secProgress < 2 for red and secProgress < 6 for orange. There is
		// no other branch, so the colour stays until cancelProgress or onStartTimer sets white
		// again.
		if(max-secProgress > max-RED_TIMEOUT){
			timerProgress.setBackgroundResource(R.drawable.timer_inner_red_version_2);
		}else if(max-secProgress > max-ORANGE_TIMEOUT){
			timerProgress.setBackgroundResource(R.drawable.timer_inner_orange_version_2);
		}

		// Ticks only below the orange limit, and only in the upper half of each second (remainder
		// above 500 ms), so there is at most one tick per second at the usual tick rate.
		if (soundsEnabled && ((progress%1000) > 500)) {
			if(max-secProgress > max-ORANGE_TIMEOUT){
				app.getSoundManager().playTickTack();
			}
		}
		
		progressText.setVisibility(VISIBLE);
		progressText.setText(""+secProgress);
	}
	
	public void cancelProgress() {
		timerProgress.setProgress(0);
		timerProgress.setBackgroundResource(R.drawable.timer_inner_white_version_2);
		timerProgress.startAnimation(rotate);
		progressText.setText("");
	}

	public void setProgress(int value){
		timerProgress.setProgress(value);
	}
	public int getProgress(){
		return timerProgress.getProgress();
	}
	/**
	 * Resets the bar to empty and white and shows the full length in seconds as the text.
	 */
	public void onStartTimer(int max) {
		setMax(max);
		timerProgress.setProgress(0);
		timerProgress.setBackgroundResource(R.drawable.timer_inner_white_version_2);
		progressText.setText(""+max);
	}
	
	/**
	 * timer is in milliseconds. It is cut to seconds for the display, so 7500 shows 7.
	 */
	public void startTimer(int timer, final TimeoutHandlerIF timeoutHandler, boolean soundsEnabled) {
		onStartTimer(timer/1000);
		this.soundsEnabled = soundsEnabled;
		// Replaces whatever handler the shared gameTimer was running with this one.
		gameTimer.startTimer(timer, new TimerHandlerIF() {
			
			@Override
			public void onTimeout() {
				// The display is reset and the timer cancelled before the caller's handler runs,
				// so the handler may start a new timer straight away.
				stopTimer();
				if(timeoutHandler != null)
					timeoutHandler.timeout();

				if(ScoreBoardVersion2.this.soundsEnabled){
					app.getSoundManager().playClockRing();
				}
					
			}
			
			@Override
			public void onTick(long progress) {
				updateProgress(progress);
			}
						
			@Override
			public void onCancel() {
				cancelProgress();
			}
		});
	}

	/**
	 * Like startTimer, but ticks only update the bar and text, with no colour change and no
	 * sounds, and the timeout plays no ring.
	 */
	public void startTransitionTimer(int timer, final TimeoutHandlerIF timeoutHandler) {
		onStartTimer(timer/1000);
		gameTimer.startTimer(timer, new TimerHandlerIF() {
			
			@Override
			public void onTimeout() {
				stopTimer();
				if(timeoutHandler != null)
					timeoutHandler.timeout();
					
			}
			
			@Override
			public void onTick(long progress) {
				updateTransitionProgress(progress);
			}
						
			@Override
			public void onCancel() {
				cancelProgress();
			}
		});
	}
	
	public void updateTransitionProgress(long progress) {
		int secProgress = (int)(progress/1000);
		timerProgress.setProgress(max-secProgress);
		timerProgress.startAnimation(rotate);
		progressText.setVisibility(VISIBLE);
		progressText.setText(""+secProgress);
	}
	
	/**
	 * Cancels the countdown, then clears the bar, colour and text.
	 */
	public void stopTimer() {
		gameTimer.cancel();
		cancelProgress();
	}

	public void stopTimerIfRunning(){
		stopTimer();
	}

	public void setSoundsEnabled(boolean enabled) {
		this.soundsEnabled = enabled;
	}

	public void setTimerVisible(boolean value) {
		this.timerContainer.setVisibility(value ? VISIBLE : INVISIBLE);
	}
	
	public TextView getBluePointsHolder() {
		return blueScore;
	}
	public TextView getRedPointsHolder() {
		return redScore;
	}
	public void setRedPoints(int value){
		this.redPoints = value;
	}
	public void setBluePoints(int value){
		this.bluePoints = value;
	}

	public void setBlueName(String name) {
		this.blueName.setText(name);
	}
	public void setRedName(String name) {
		this.redName.setText(name);
	}
	
	/**
	 * Any value other than the three player constants is ignored.
	 */
	public void setActivePlayer(int player){
		
		if(player == BLUE_PLAYER){
			setTurnBlue();
		}else if(player == RED_PLAYER){
			setTurnRed();
		}else if(player == NO_PLAYER){
			setNoTurn();
		}
	}
	
	public void setNoTurn(){
		if(onTurn == NO_PLAYER) return;
		
		onTurn = NO_PLAYER;
		redArrow.setVisibility(View.INVISIBLE);
		blueArrow.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Coming from red, the red arrow swings to the blue side and the arrows swap visibility only
	 * when the animation ends. Coming from no player, the blue arrow appears at once.
	 */
	public void setTurnBlue(){
		
		if(onTurn == BLUE_PLAYER){
			return;
		}else if(onTurn == RED_PLAYER){
				onTurn = BLUE_PLAYER;
				// Pivot as a fraction of the arrow's width. Example: margin 10 px and width 40 px
				// give 0.25, and the negated -0.25 puts the pivot 10 px left of the arrow's left
				// edge.
				float pivotX = getResources().getDimension(R.dimen.scoreboard_turn_arrow_margin_version_2)/getResources().getDimension(R.dimen.scoreboard_turn_arrow_w_version_2);
				RotateAnimation turnBlue = new RotateAnimation(0, -180,
						RotateAnimation.RELATIVE_TO_SELF,
						-pivotX, RotateAnimation.RELATIVE_TO_SELF,
						0.5f );
				
				ViewAnimator turnBlueAnim = new ViewAnimator(redArrow, turnBlue, 400, false);
				turnBlueAnim.addAnimationListener(new EndAnimationListener() {
					
					@Override
					public void onAnimationEnd(Animation animation) {
						blueArrow.setVisibility(View.VISIBLE);
						redArrow.setVisibility(View.INVISIBLE);
					}
				});
				
				animExec.scheduleAnimation(turnBlueAnim);
			
		}else{
				onTurn = BLUE_PLAYER;
				redArrow.setVisibility(View.INVISIBLE);
				blueArrow.setVisibility(View.VISIBLE);
		}
	}
	public void setTurnRed(){
		if(onTurn == RED_PLAYER){
			return;
		}else if(onTurn == BLUE_PLAYER){
				onTurn = RED_PLAYER;
				// Adding 1 moves the pivot past the right edge. With the same 10/40 example, 1.25
				// puts it 10 px right of the arrow.
				float pivotX = (getResources().getDimension(R.dimen.scoreboard_turn_arrow_margin_version_2)/getResources().getDimension(R.dimen.scoreboard_turn_arrow_w_version_2)) + 1;  
				RotateAnimation turnRed = new RotateAnimation(0, 180,
						RotateAnimation.RELATIVE_TO_SELF,
						pivotX, RotateAnimation.RELATIVE_TO_SELF,
						0.5f );
				
				ViewAnimator turnRedAnim = new ViewAnimator(blueArrow, turnRed, 400, false);
				turnRedAnim.addAnimationListener(new EndAnimationListener() {
					
					@Override
					public void onAnimationEnd(Animation animation) {
						redArrow.setVisibility(View.VISIBLE);
						blueArrow.setVisibility(View.INVISIBLE);
					}
				});
				
				animExec.scheduleAnimation(turnRedAnim);
			
		}else{
				onTurn = RED_PLAYER;
				blueArrow.setVisibility(View.INVISIBLE);
				redArrow.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only the blue side is affected.
	 */
	public void disableScoreInteraction(boolean set){
		disableBlueInteraction(set);
	}
	
	public void enableScoreInteraction(){
		enableBlueInteraction();
	}
	
	/**
	 * true gives the blurred background and false the plain one. Nothing changes while blue is
	 * disconnected, so the disconnect background stays in place.
	 */
	public void disableBlueInteraction(boolean set){
		if(blueConnected){
			blueFadeView.setBackgroundResource(set ? R.drawable.semafor_player_fade_background_blur : R.drawable.semafor_player_fade_background_glass_version_2);
		}
	}
	
	public void enableBlueInteraction(){
		if(blueConnected){
			blueFadeView.setBackgroundResource(R.drawable.semafor_player_fade_background_glass_version_2);
		}
	}
	/**
	 * The opponent is the red side.
	 */
	public void setOpponentConnection(boolean connected){
		setRedConnection(connected);
	}
	
	public void setBlueConnection(boolean connected){
		blueConnected = connected;
		blueFadeView.setBackgroundResource(connected ? R.drawable.semafor_player_fade_background_glass_version_2 : R.drawable.semafor_player_fade_background_disconnect );
		this.blueDisconnectedImage.setVisibility(blueConnected ? View.INVISIBLE : View.VISIBLE);		
	}
	
	public void setRedConnection(boolean connected){
		redConnected = connected;
		redFadeView.setBackgroundResource(connected ? R.drawable.semafor_player_fade_background_glass_version_2 : R.drawable.semafor_player_fade_background_disconnect );
		this.redDisconnectedImage.setVisibility(redConnected ? View.INVISIBLE : View.VISIBLE);
	}
	
	/**
	 * @param player 0 for blue, otherwise red
	 */
	public AbstractAnimator getCountUpPointsAnimator(int player, int value){
		if(player == BLUE_PLAYER){
			return getBlueCountUpPointsAnimator(value); 
		}else{
			return getRedCountUpPointsAnimator(value);
		}
	}

	/**
	 * Adds value to the blue total. If a count-up is still running, it is moved to the new total
	 * and a 50-unit Pause is returned so the caller still has something to schedule. Example:
	 * total 10, add 5 gives a 10→15 animator, and adding 3 while it runs moves the target to 18.
	 */
	public AbstractAnimator getBlueCountUpPointsAnimator(int value) {
		bluePoints += value;
		
		if(bluePointsAnimator != null){
			bluePointsAnimator.setTargetValue(bluePoints);
			
			return new Pause(app.getGlobalTimer(), 50);
		}
		
		bluePointsAnimator = new SemaphorePointsCountUpAnimator(app.getGlobalTimer(),
				blueScore, bluePoints-value, bluePoints, 400);
		
		bluePointsAnimator.addAnimationListener(new EndAnimationListener() {
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Writes the exact final total and clears the field, so the next call builds a
				// fresh animator.
				blueScore.setText(""+bluePoints);
				blueScore.invalidate();
				bluePointsAnimator = null;
			}
		});
		
		return bluePointsAnimator;
	}
	
	/**
	 * Same as the blue version, for the red total and score view.
	 */
	public AbstractAnimator getRedCountUpPointsAnimator(int value) {
		redPoints += value;
		
		if(redPointsAnimator != null){
			redPointsAnimator.setTargetValue(redPoints);
			
			return new Pause(app.getGlobalTimer(), 50);
		}
		
		redPointsAnimator = new SemaphorePointsCountUpAnimator(app.getGlobalTimer(), redScore, redPoints-value, redPoints, 400);
		redPointsAnimator.addAnimationListener(new EndAnimationListener() {
			
			@Override
			public void onAnimationEnd(Animation animation) {
				redScore.setText(""+redPoints);
				redScore.invalidate();
				redPointsAnimator = null;
			}
		});
		
		return redPointsAnimator;
	}
	
	/**
	 * A disconnected side gets a 300-unit Pause in place of the fade, so its disconnect background
	 * is not faded out.
	 */
	public AbstractAnimator getBlueFadeContainerAnimator(float fromAlpha, float toAlpha, int duration, boolean fillAfter){
		if(!blueConnected){
			return new Pause(app.getGlobalTimer(), 300);
		}
		
		return new ViewAnimator(blueFadeView, new AlphaAnimation(fromAlpha, toAlpha), duration, fillAfter);
	}
	
	public AbstractAnimator getRedFadeContainerAnimator(float fromAlpha, float toAlpha, int duration, boolean fillAfter){
		if(!redConnected){
			return new Pause(app.getGlobalTimer(), 300);
		}
		
		return new ViewAnimator(redFadeView, new AlphaAnimation(fromAlpha, toAlpha), duration, fillAfter);
	}
	
}
