/*
 * Builds the end-of-game result screen from a GameSequenceFinished message and plays its reveal
 * animation. The constructor sets the static state: cup, feather and star images for a win or
 * loss, the initial counter texts, booster visibility, and hidden reward elements for friendly
 * matches. showContent then plays a winner or loser sequence made of SequenceAnimator,
 * ParallelAnimator and Pause steps. Each sequence ends by scaling in the lobby button. That button
 * and the back key both reach returnToLobby at most once, which asks the server for fresh data and
 * opens the lobby.
 */
package rs.dorbevia.mindster.android.gui.games;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.mindster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.mindster.android.gui.animation.Pause;
import rs.dorbevia.mindster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.mindster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.ViewAnimator;
import rs.dorbevia.mindster.android.gui.lobby.LobbyActivity;
import rs.dorbevia.mindster.android.gui.lobby.TitleBarVersion2;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.dorbevia.mindster.android.util.Locator;
import rs.selvavik.player.message.GameSequenceFinished;
import rs.selvavik.player.message.GameSequenceStarted;
import rs.selvavik.player.message.LoadRangList;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.RaitingListRequest;
import rs.selvavik.player.message.RequestPlayerInfo;

public class ResultViewVersion2 extends GameView {

	private RelativeLayout backToLobbyBtn;
	private ImageView highScoreSticker;
	private ImageView cupImage;

	private ImageView starImage;

	private FontTextView starCountLabel;
	private FontTextView featherCountLabel;
	private FontTextView highScoreLabel;
	private View boosterContainer;
	private View boosterContainerTransl;
	private View boosterOver;
	private ImageView featherImage;

	/**
	 * Everything set here comes from result, and showContent needs the same result so that its
	 * animations match this static state.
	 */
	public ResultViewVersion2(GameActivity parentActivity, ScoreBoardVersion2 scoreBoard, StatusBar statusBar, GameSequenceFinished result) {
		super(parentActivity, scoreBoard, statusBar, true);

		inflate(parentActivity, R.layout.result_view_version_2, this);

		backToLobbyBtn = (RelativeLayout) findViewById(R.id.back_to_main_btn);
		backToLobbyBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled before leaving, so a second tap cannot run returnToLobby
				// again; onBackConsumed checks the same flag.
				backToLobbyBtn.setEnabled(false);
				getApp().getSoundManager().playClick();

				returnToLobby();
			}
		});

		highScoreSticker = (ImageView) findViewById(R.id.high_score_sticker);

		cupImage = (ImageView) findViewById(R.id.cup_image);

		featherImage = (ImageView) findViewById(R.id.feather_icon); 
		starImage = (ImageView) findViewById(R.id.star_icon);		

		featherCountLabel = (FontTextView) findViewById(R.id.feathers_count);		
		starCountLabel = (FontTextView) findViewById(R.id.stars_count);
		
		if (result.winner) {
			cupImage.setImageResource(R.drawable.winners_cup);
			featherImage.setImageResource(R.drawable.trapeze_feather);
			starImage.setImageResource(R.drawable.new_star);
		} else {
			cupImage.setImageResource(R.drawable.you_lose);
			featherImage.setImageResource(R.drawable.black_feather);
			starImage.setImageResource(R.drawable.new_star_black);
			featherCountLabel.setTextColor(getResources().getColor(R.color.default_black));
			starCountLabel.setTextColor(getResources().getColor(R.color.default_black));
			
		}
		
		// Starts at zero because the winner animation counts the feathers up from 0 to
		// result.feathers.
		featherCountLabel.setText("0");

		// The sign is dropped, so -15 shows as "15"; the loser animation likewise passes the
		// absolute value together with false.
		starCountLabel.setText(Math.abs(result.winRankingPoints) + "");

		// highScoreLabel is looked up only for a new daily high score and stays null otherwise;
		// the winner animation touches it only under this same condition.
		if (result.winPoints > result.dailyHighscore) {
			highScoreLabel = (FontTextView) findViewById(R.id.new_high_score_text);
		}

		boosterContainer = findViewById(R.id.booster_container);
		boosterContainerTransl = findViewById(R.id.booster_container_transl);
		boosterOver = findViewById(R.id.booster_over);

		// if a feather bonus was earned - display booster
		if (result.feathersBonus > 0) {
			// With no bonus, the container keeps the visibility it had in the inflated layout.
			boosterContainer.setVisibility(View.VISIBLE);
		}

		// if booster was not active - draw inactive booster image
		if (!result.boosterApplied) {
			boosterContainer.setBackgroundResource(R.drawable.booster_image_inactive);
		}
		
		// The animations also skip every reward step when friendltMatch is set, so nothing hidden
		// here is animated back into view.
		if (result.friendltMatch) {
			// friendly match screen
			highScoreSticker.setVisibility(View.INVISIBLE);
			
			featherImage.setVisibility(View.INVISIBLE);
			starImage.setVisibility(View.INVISIBLE);
			
			featherCountLabel.setVisibility(View.INVISIBLE);
			starCountLabel.setVisibility(View.INVISIBLE);
			
			boosterContainer.setVisibility(View.INVISIBLE);
			boosterContainerTransl.setVisibility(View.INVISIBLE);
			boosterOver.setVisibility(View.INVISIBLE);
			
			findViewById(R.id.stars_container).setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * On a win, the method records the win in user preferences and publishes a new title when the
	 * rank changed. For a friendly match it also publishes the friend win, but only if the
	 * game-start event is still available.
	 */
	public void showContent(GameSequenceFinished result) {
		if (result.winner) {
			getApp().getUserPreferences().setWin();
			playAnimation(buildWinnerSpectacleAnimation(result));

			if (result.rankChanged)
				getApp().getLoginManager().getCurrentAccount().publishNewTitle(parentActivity, result.rank);
			
			GameSequenceStarted gStartedEvent = getApp().getPlayerController().getGameSequenceStartedEvent();

			if (result.friendltMatch && gStartedEvent != null) {
				// A gender of -1 maps to "m", and every other value maps to "f".
				getApp().getLoginManager().getCurrentAccount().publishFriendMatchWin(parentActivity, 
						gStartedEvent.facebookIdString, 
						gStartedEvent.gender == -1 ? "m" : "f");
			}
			
		} else {
			playAnimation(buildLooserSpectacleAnimation(result));
		}

	}

	private AbstractAnimator buildWinnerSpectacleAnimation(GameSequenceFinished result) {
		// Order: cup spectacle, a 300 ms pause, then, outside friendly matches, the feather
		// count-up, the optional booster, the high-score badge, a 300 ms pause, the star reward, a
		// 500 ms pause and the rating change; the lobby button always comes last.
		SequenceAnimator sequenceAnimator = new SequenceAnimator();

		ViewGroup anchorElement = getParentActivity().getRootViewGroup();
		sequenceAnimator.addAnimator(getAnimBuilder().buildWinnerSpectacleAnimation(cupImage, getParentActivity().getAnimationSurface(), ((GameActivity) getParentActivity()).getRaysImage()));
		
		sequenceAnimator.addAnimator(new Pause(getApp().getGlobalTimer(), 300));
		
		if (!result.friendltMatch) {
			Bitmap starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.anim_spectacle_star);
			sequenceAnimator.addAnimator(getAnimBuilder().buildCountUpIntAnimator(featherCountLabel, 0, result.feathers, 300));
			
			if (result.boosterApplied)
			{
				sequenceAnimator.addAnimator(getBoosterAnimator(result));
			}

			if (result.winPoints > result.dailyHighscore) {
				// The badge and the label fade run side by side as a single step of the outer
				// sequence.
				ParallelAnimator parAnimator = new ParallelAnimator();
				
				parAnimator.addAnimator(getAnimBuilder().buildBadgeAnimator(highScoreSticker, highScoreSticker, 5));
	
				parAnimator.addAnimator(new ViewAnimator(highScoreLabel, new AlphaAnimation(0.0f, 1.0f), 300, true).addAnimationListener(new StartAnimationListener(){
	
					@Override
					public void onAnimationStart(Animation animation) {
						// The label is made visible only when its fade starts, so it does not show
						// at full opacity before the fade.
						highScoreLabel.setVisibility(View.VISIBLE);
					}
					
				}));
	
				sequenceAnimator.addAnimator(parAnimator);
			}

			sequenceAnimator.addAnimator(new Pause(getApp().getGlobalTimer(), 300));
			sequenceAnimator.addAnimator(getAnimBuilder().buildWinnerRewardAnimation(starBitmap, starCountLabel, starImage, getParentActivity().getAnimationSurface(), result.winRankingPoints, 400));
			sequenceAnimator.addAnimator(new Pause(getApp().getGlobalTimer(), 500));
			// The rating change starts from the session user's current rank and ranking points and
			// adds winRankingPoints; true selects the winning variant.
			sequenceAnimator.addAnimator(getAnimBuilder().buildRatingChangeAnimationVersion2(anchorElement, starImage, Locator.getCentralLocation(starImage), starCountLabel, new TitleBarVersion2(getParentActivity(), getApp().getSessionUser().getInfo()), getApp().getSessionUser().getInfo().getRank(), getApp().getSessionUser().getInfo().getRankingPoints(), result.winRankingPoints, true));
		}
		// Added last, so the lobby button scales in only after every earlier step has finished.
		sequenceAnimator.addAnimator(getAnimBuilder().getScaleElementFromCenterAnimator(backToLobbyBtn, 300));
		return sequenceAnimator;

	}

	/**
	 * The loser sequence fades the cup and, outside friendly matches, pauses and then runs the
	 * rating change with the absolute point loss, before scaling in the lobby button.
	 */
	private AbstractAnimator buildLooserSpectacleAnimation(GameSequenceFinished result) {
		SequenceAnimator sequenceAnimator = new SequenceAnimator();

		ViewGroup anchorElement = getParentActivity().getRootViewGroup();
		sequenceAnimator.addAnimator(getAnimBuilder().buildCupAlphaAnimation(cupImage));
		if (!result.friendltMatch) {
			sequenceAnimator.addAnimator(new Pause(getApp().getGlobalTimer(), 300));
			sequenceAnimator.addAnimator(getAnimBuilder().buildRatingChangeAnimationVersion2(anchorElement, starImage, Locator.getCentralLocation(starImage), starCountLabel, new TitleBarVersion2(getParentActivity(), getApp().getSessionUser().getInfo()), getApp().getSessionUser().getInfo().getRank(), getApp().getSessionUser().getInfo().getRankingPoints(), Math.abs(result.winRankingPoints), false));
		}
		sequenceAnimator.addAnimator(getAnimBuilder().getScaleElementFromCenterAnimator(backToLobbyBtn, 300));
		return sequenceAnimator;
	}

	/**
	 * The booster step slides the translucent copy in from the left, blinks the overlay, pauses,
	 * and then updates the feather total. It finally slides the copy back out and restores the
	 * plain container.
	 */
	private AbstractAnimator getBoosterAnimator(final GameSequenceFinished result) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(150);
		// Five reverse repeats give six 150 ms passes, about 900 ms in all: 0→1, 1→0, and so on,
		// ending at 1→0, so the overlay finishes transparent.
		alphaAnimation.setRepeatCount(5);
		alphaAnimation.setRepeatMode(Animation.REVERSE);

		// getDimension returns pixels as a float, and the cast drops the fraction.
		int translDistance = (int) getResources().getDimension(R.dimen.booster_translate_distance);

		SequenceAnimator boosterAnimator = new SequenceAnimator();

		boosterAnimator.addAnimator(new ViewAnimator(boosterContainerTransl, new TranslateAnimation(-1 * translDistance, 0, 0, 0), 300, false).addAnimationListener(new StartAnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				boosterContainerTransl.setVisibility(View.VISIBLE);
				// The sliding copy replaces the static container for as long as the slide lasts.
				boosterContainer.setVisibility(View.INVISIBLE);
			}
		}));

		boosterAnimator.addAnimator(new ViewAnimator(boosterOver, alphaAnimation).addAnimationListener(new StartAnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				boosterOver.setVisibility(View.VISIBLE);
			}

		}));

		boosterAnimator.addAnimator(new Pause(getApp().getGlobalTimer(), 300).addAnimationListener(new EndAnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				boosterOver.setVisibility(View.INVISIBLE);
				// The two ints are added before the string is appended, so 20 feathers plus a
				// bonus of 10 show "30", not "2010".
				featherCountLabel.setText(result.feathers + result.feathersBonus + "");
			}

		}));

		boosterAnimator.addAnimator(new ViewAnimator(boosterContainerTransl, new TranslateAnimation(0, -1 * translDistance, 0, 0), 300, false).addAnimationListener(new EndAnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// Swaps back to the static container once the slide-out ends, which undoes the
				// swap made at the start.
				boosterContainer.setVisibility(View.VISIBLE);
				boosterContainerTransl.setVisibility(View.INVISIBLE);
			}

		}));

		return boosterAnimator;
	}

	/**
	 * Back leaves for the lobby and reports the key as handled, so there is no default back
	 * behaviour. Like the lobby button, it leaves only once.
	 */
	@Override
	public boolean onBackConsumed() {

		if (backToLobbyBtn.isEnabled()) {
			backToLobbyBtn.setEnabled(false);
			returnToLobby();
		}
		// Returning true even when the button is already disabled keeps repeated back presses from
		// falling through to default handling.
		return true;
	}

	private void returnToLobby() {
		// Clears the finished game and asks the server for player info, the rating list and the
		// rank list. Friends are refreshed only for Facebook players.
		getApp().getPlayerController().clearAvailableGame();
		getApp().getPlayerController().sendMessage(new RequestPlayerInfo());
		getApp().getPlayerController().sendMessage(new RaitingListRequest());
		getApp().getPlayerController().sendMessage(new LoadRangList());
		if (getApp().getPlayerController().getPlayerInfo().getType() == PlayerInfo.TypeFacebook) {
			getApp().getPlayerController().refreshFriends();
		}
		Bundle bundle = new Bundle();
		// Opens the lobby with from_loading set to false and with no transition animation.
		bundle.putBoolean("from_loading", false);
		Intent intent = new Intent(getParentActivity(), LobbyActivity.class);
		intent.putExtras(bundle);
		getParentActivity().startActivityWithNoTransition(intent);
	}

	/**
	 * This constructor inflates no layout and looks up no views, so every field stays null;
	 * showContent and onBackConsumed rely on the four-argument constructor.
	 */
	public ResultViewVersion2(Context context) {
		super(context);
	}

}
