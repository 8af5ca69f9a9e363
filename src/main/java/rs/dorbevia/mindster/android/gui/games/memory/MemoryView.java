/*
 * Drives the memory round of a two-player game: it shows a sequence of item cards, lets the player
 * rebuild it from seven item buttons, and exchanges answers and results with the controller
 * through message handlers. A MemorySequence message resets the round and runs showSequence, which
 * displays the cards, pauses and then arms typing. Button taps and help-kit replies fill
 * mySolution until it matches the sequence length, and then showMyResult sends the answer. A
 * MemoryResult message shows the opponent's result and, unless it was the last sequence, hides
 * results and cards before the next round. The state, cursor and mySolution fields are shared by
 * the click listeners, handlers and animation listeners.
 */
package rs.dorbevia.mindster.android.gui.games.memory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Date;

import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.TimeoutHandlerIF;
import rs.dorbevia.mindster.android.communication.MessageHandler;
import rs.dorbevia.mindster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.mindster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.mindster.android.gui.animation.Pause;
import rs.dorbevia.mindster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.mindster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.mindster.android.gui.games.GameActivity;
import rs.dorbevia.mindster.android.gui.games.GameView;
import rs.dorbevia.mindster.android.gui.games.HelpKitVersion2;
import rs.dorbevia.mindster.android.gui.games.ScoreBoardVersion2;
import rs.dorbevia.mindster.android.gui.games.StatusBar;
import rs.dorbevia.mindster.android.gui.games.TransitionView;
import rs.dorbevia.mindster.android.gui.widget.GameProgressView;
import rs.dorbevia.mindster.android.gui.widget.ResultContainer;
import rs.selvavik.communication.message.HelpKit;
import rs.selvavik.communication.message.PointsUpdate;
import rs.selvavik.communication.message.StartGameIntro;
import rs.selvavik.games.memory.message.HelpKitResponse;
import rs.selvavik.games.memory.message.MemoryResult;
import rs.selvavik.games.memory.message.MemorySequence;
import rs.selvavik.games.memory.message.MemorySequenceResponse;

/**
 * A round runs in a fixed order of states: ANIMATING while the cards are shown, WAITING once they
 * are visible, and TYPING after the first input or after the pause ends.
 */
public class MemoryView extends GameView {

	/**
	 * An item's position in this table is its id, so currentSequence values, mySolution entries
	 * and button indexes all index into it.
	 */
	private static final int[] imageResources = {
		R.drawable.memory_item_1,
		R.drawable.memory_item_2,
		R.drawable.memory_item_3,
		R.drawable.memory_item_4,
		R.drawable.memory_item_5,
		R.drawable.memory_item_6,
		R.drawable.memory_item_7,
	};
	// indexed by sequence length - 4
	private static final int[] backgroundResources = {
		R.drawable.memory_items_background_4,
		R.drawable.memory_items_background_5,
		R.drawable.memory_items_background_6,
		R.drawable.memory_items_background_7,
	};

	private ImageView imageButtonErase;
	/**
	 * Indexes 0 to 3 hold the top row and 4 to 6 the bottom row, and each button's index is the
	 * item id it enters.
	 */
	private ImageView[] imageButtons = new ImageView[7];
	/**
	 * The slots that show the sequence and then the player's answer, filled left to right through
	 * cursor.
	 */
	private ImageView[] imageFields = new ImageView[7];

	private RelativeLayout itemsHolder;

	private GameProgressView gameProgressView;

	private static final int ANIMATING = 0;
	private static final int WAITING = 1;
	private static final int TYPING = 2;
	
	/**
	 * Click listeners ignore input while this is ANIMATING, and the first input in WAITING clears
	 * the shown cards before typing.
	 */
	private int state;

	private static final int HelpCount = 2;
	private static final int HelpKitsLimit = 3;
	private static final int HideButtonsAnimationDuration = 1200;
	private static final int EndingGamePause = 250;
	
	/**
	 * Index of the next image field to fill, so it moves in step with the size of mySolution.
	 */
	private int cursor = 0;

	/**
	 * Item ids of the current round, set by each MemorySequence message.
	 */
	private Integer[] currentSequence;

	private ArrayList<Integer> mySolution = new ArrayList<Integer>();
	
	/**
	 * Set only when the show animation ends, so the hide animator removes the cards that were
	 * actually scaled in.
	 */
	private int previousSequenceLength = 0;
	
	/**
	 * Keeps the timeout handler from sending a blank answer once showMyResult has sent one; each
	 * new sequence clears it.
	 */
	private boolean responseSent = false;

	/**
	 * Counts successful help requests in the current sequence and is reset to 0 by each
	 * MemorySequence.
	 */
	private int helpKitRequests = 0;
	
	public MemoryView(Context context) {
		super(context);
	}

	/**
	 * Inflates the layout, adds the intro transition view on top and then wires the controls
	 * through initViews.
	 */
	public MemoryView(GameActivity context, ScoreBoardVersion2 scoreBoard, StatusBar statusBar) {
		super(context, scoreBoard, statusBar);
		
		inflate(context, R.layout.memory_view, this);
		
		gameInnerContainer = (ViewGroup) findViewById(R.id.main_game_container);

		gameIntro = new TransitionView(context);
		gameIntro.setData(MEMORY);
		addView(gameIntro);
		
		initViews(context);
	}

	private void initViews(final GameActivity context) {
		imageButtons[0] = (ImageView) findViewById(R.id.button_top_1);
		imageButtons[1] = (ImageView) findViewById(R.id.button_top_2);
		imageButtons[2] = (ImageView) findViewById(R.id.button_top_3);
		imageButtons[3] = (ImageView) findViewById(R.id.button_top_4);

		imageButtons[4] = (ImageView) findViewById(R.id.button_bottom_1);
		imageButtons[5] = (ImageView) findViewById(R.id.button_bottom_2);
		imageButtons[6] = (ImageView) findViewById(R.id.button_bottom_3);
		
		imageButtonErase = (ImageView) findViewById(R.id.button_erase);
		imageButtonErase.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				eraseImageField();
			}
		});
		
		// Each listener captures its own copy of i in index, so a tap adds that button's item id.
		for (int i = 0; i < 7; i++) {
			imageButtons[i].setImageResource(imageResources[i]);
			final int index = i;
			imageButtons[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A tap counts only when a sequence exists, the answer is not yet full and no
					// show animation is running.
					if ((currentSequence != null) && (mySolution.size() < currentSequence.length) && (state != ANIMATING)) {
						getApp().getSoundManager().playBlop();
						if (state == WAITING) {
							clearImageFieldsForTyping();
							state = TYPING;
						}
						setImageField(imageResources[index]);
						mySolution.add(Integer.valueOf(index));
						// When the answer reaches the sequence length, interaction is locked and
						// the list is copied into an int array for the response.
						if (currentSequence.length == mySolution.size()) {
							animateDisableGameInteraction(NO_ACTIVE, false);

							int[] solution = new int[mySolution.size()];
							for (int i = 0; i < mySolution.size(); i++)
								solution[i] = mySolution.get(i);
							
							// The elapsed time is measured from currentQuestionStartTimestamp,
							// which the MemorySequence handler sets.
							long millisElapsed = new Date().getTime() - currentQuestionStartTimestamp;
							showMyResult(solution, millisElapsed);
						}
					}					
				}

			});
		}
		
		imageFields[0] = (ImageView) findViewById(R.id.image_1);
		imageFields[1] = (ImageView) findViewById(R.id.image_2);
		imageFields[2] = (ImageView) findViewById(R.id.image_3);
		imageFields[3] = (ImageView) findViewById(R.id.image_4);
		imageFields[4] = (ImageView) findViewById(R.id.image_5);
		imageFields[5] = (ImageView) findViewById(R.id.image_6);
		imageFields[6] = (ImageView) findViewById(R.id.image_7);
		
		blueResultsContainer = (ResultContainer) findViewById(R.id.my_result_container);
		redResultsContainer = (ResultContainer) findViewById(R.id.opponent_result_container);
		blueShortResultsContainer = (ResultContainer) findViewById(R.id.my_short_result_container);
		redShortResultsContainer = (ResultContainer) findViewById(R.id.opponent_short_result_container);
		
		blueShortResultsContainer.setResult(false, 0L);
		redShortResultsContainer.setResult(false, 0L);

		blueBonusView = findViewById(R.id.my_bonus_view);
		redBonusView = findViewById(R.id.opponent_bonus_view);

		itemsHolder = (RelativeLayout) findViewById(R.id.items_holder);

		gameProgressView = (GameProgressView) findViewById(R.id.game_progress_view);
		gameProgressView.setCount(6);

		helpKit = (HelpKitVersion2) findViewById(R.id.help_kit);
		helpKit.setAsListener(getParentActivity());
		// Passes the help label, HelpCount and the player's stored count of that storage item so
		// the kit can display them.
		helpKit.setInfo(getResources().getString(R.string.place_next_item), HelpCount, getApp().getPlayerController().getStorageItem(106000L, 0L).count);
		helpKit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Help is offered only while the answer is incomplete, no animation runs, fewer
				// than HelpKitsLimit (3) requests were granted this round and the kit is active.
				if (((mySolution.size() < currentSequence.length) && (state != ANIMATING) && (helpKitRequests < HelpKitsLimit)) && helpKit.isActive()) {
					getApp().getSoundManager().playFlyBy();
					// The kit stays inactive until the HelpKitResponse handler reactivates it.
					if (requestHelp(HelpCount)) {
						helpKitRequests++;
						helpKit.setActive(false);
					}
				}
			}		
		});
	}

	@Override
	protected void buildHandlers() {
		super.buildHandlers();

		registerHandler(StartGameIntro.class, new MessageHandler<StartGameIntro>() {
			@Override
			public void onMessage(StartGameIntro msg) {
				startGameIntro(0, R.string.memory_objective);
			}
		});

		registerHandler(MemorySequence.class, new MessageHandler<MemorySequence>() {

			@Override
			public void onMessage(MemorySequence msg) {
				// Sequences addressed to the other player are ignored.
				if (!msg.isForMe())
					return;
				
				responseSent = false;
				
				blueResultsContainer.clear();
				redResultsContainer.clear();
				
				blueResultsContainer.setVisibility(View.INVISIBLE);
				redResultsContainer.setVisibility(View.INVISIBLE);
				
				blueShortResultsContainer.setVisibility(View.INVISIBLE);
				redShortResultsContainer.setVisibility(View.INVISIBLE);

				blueBonusView.setVisibility(View.INVISIBLE);
				redBonusView.setVisibility(View.INVISIBLE);
				
				gameProgressView.animateCurrent(msg.index);
				// The background matches the sequence length, so a length of 6 uses index 2; only
				// lengths 4 to 7 have an entry.
				itemsHolder.setBackgroundResource(backgroundResources[msg.sequence.length - 4]);

				currentSequence = msg.sequence;
				cursor = 0;
				
				// The help kit is brought in on the first sequence or whenever it was hidden, and
				// it stays inactive until the show pause ends.
				if ((msg.index == 0) || (helpKit.getVisibility() == View.INVISIBLE)) {
					getAnimExecutor().scheduleAnimation(getShowHelpKitAnimator());
				}

				helpKit.setActive(false);
				helpKitRequests = 0;
				
				showSequence();
				// The timeout from the controller bounds the answer time, and its handler covers
				// the case where the player never completes an answer.
				setGameState(
						getResources().getString(R.string.memory_repeat_sequence),
						controller.calculateClientTimeout(msg),
						-1,
						new TimeoutHandlerIF() {
							@Override
							public void onTimeout() {
								animateDisableGameInteraction(NO_ACTIVE, false);
								// The answer sent on timeout holds -1 for every position with an
								// elapsed time of -1, so a length of 5 sends [-1,-1,-1,-1,-1].
								if (!responseSent) {
									AbstractAnimator animator = getShowBlueResultShortAnimator(false);
									animator.addAnimationListener(new StartAnimationListener() {
										@Override
										public void onAnimationStart(Animation animation) {
											int[] myAnswer = new int[currentSequence.length];
											for (int i = 0; i < currentSequence.length; i++)
												myAnswer[i] = -1;
											controller.sendMessage(new MemorySequenceResponse(myAnswer, -1L));
										}
									});
									getAnimExecutor().scheduleAnimation(animator);
								}
							}
						},
						true
				);				
				// The timer starts only after the show sequence is scheduled, so the elapsed time
				// sent with an answer counts from this point.
				currentQuestionStartTimestamp = new Date().getTime();
			}

		});
		
		registerHandler(PointsUpdate.class, new MessageHandler<PointsUpdate>() {

			@Override
			public void onMessage(PointsUpdate msg) {
				getAnimExecutor().scheduleAnimation(getShowPointsAnimator(msg.points, msg.opponentPoints));
				
			}
		});

		registerHandler(MemoryResult.class, new MessageHandler<MemoryResult>() {

			@Override
			public void onMessage(final MemoryResult msg) {
				// When this timeout fires, the next round's cards and results are cleared only if
				// more sequences follow, and the last one is left for hideContent.
				scoreBoard.stopTimerIfRunning();
				setGameState(
						"",
						controller.calculateClientTimeout(msg),
						-1,
						new TimeoutHandlerIF() {
							@Override
							public void onTimeout() {
								animateDisableGameInteraction(NO_ACTIVE, false);
								if ( !msg.isLastSequence ) {
									getAnimExecutor().scheduleAnimation(getHideResultsAnimator());
									getAnimExecutor().scheduleAnimation(getHideCardsAnimator());
								}
							}
						},
						false
				);
				// Setting ANIMATING blocks further button input while the opponent's result is
				// shown.
				state = ANIMATING;
				showOpponentsResult(msg.points, msg.bonus, 
						msg.opponentPoints, msg.opponentBonus,
						msg.opponentAnswerCorrect, msg.opponentMillisElapsed);
			}
			
		});
		
		registerHandler(HelpKitResponse.class, new MessageHandler<HelpKitResponse>() {

			@Override
			public void onMessage(HelpKitResponse msg) {
				if (!msg.isForMe())
					return;
				
				// An answer the player has already filled and sent takes no further item.
				if (msg.status == HelpKit.StatusSuccess && mySolution.size() < currentSequence.length) {
					
					// A help reply can arrive before the player has typed, so the shown cards are
					// cleared first, as in the button listener.
					if (state == WAITING) {
						clearImageFieldsForTyping();
						state = TYPING;
					}
					
					// The item placed is the correct one at the next open position, taken from
					// currentSequence.
					setImageField(imageResources[currentSequence[mySolution.size()]]);
					mySolution.add(currentSequence[mySolution.size()]);
					if (currentSequence.length == mySolution.size()) {
						animateDisableGameInteraction(NO_ACTIVE, false);

						int[] solution = new int[mySolution.size()];
						for (int i = 0; i < mySolution.size(); i++)
							solution[i] = mySolution.get(i);
						
						long millisElapsed = new Date().getTime() - currentQuestionStartTimestamp;
						showMyResult(solution, millisElapsed);
					}
					helpKit.updateCount(getApp().getPlayerController().getStorageItem(106000L, 0L).count);
				}
				// The kit is reactivated after every reply, even a failed one, until the per-round
				// limit is used up.
				helpKit.setActive(helpKitRequests < HelpKitsLimit);
			}
			
		});
		
	}

	/**
	 * Clears every slot and rewinds cursor, but it leaves mySolution as it is.
	 */
	protected void clearImageFieldsForTyping() {
		for (ImageView imageView : imageFields) {
			imageView.setImageResource(0);
			imageView.setBackgroundResource(0);
		}
		cursor = 0;
	}

	/**
	 * The answer is taken as correct only when every position equals currentSequence. A correct
	 * answer uses the full result animator with its time, and a wrong one uses the short animator.
	 */
	protected void showMyResult(final int[] solution, final long millisElapsed) {
		boolean couldBeCorrect = true;
		responseSent = true;
		scoreBoard.setSoundsEnabled(false);
		for (int i = 0; i < solution.length; i++) {
			if (currentSequence[i] != solution[i]) {
				couldBeCorrect = false;
				break;
			}
		}
		
		if (couldBeCorrect) {
			gameProgressView.setSolved();
		}

		AbstractAnimator animator;
		final boolean isCorrect = couldBeCorrect;
		if (couldBeCorrect)
			animator = getShowBlueResultAnimator(millisElapsed, couldBeCorrect);
		else
			animator = getShowBlueResultShortAnimator(couldBeCorrect);

		// The response goes out when the result animation starts, so it is sent in order with the
		// other animations queued on the executor.
		animator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				controller.sendMessage(new MemorySequenceResponse(solution, millisElapsed));
			}
		});
		animator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (isCorrect) {
					getApp().getSoundManager().playCorrect();
				} else {
					getApp().getSoundManager().playWrong();
				}
			}
		});
		getAnimExecutor().scheduleAnimation(animator);
	}

	/**
	 * Shows the item in the slot at cursor and moves cursor forward.
	 */
	private void setImageField(int resource) {
		if (cursor > currentSequence.length)
			return;
		imageFields[cursor].setBackgroundResource(R.drawable.memory_image_background);
		imageFields[cursor].setImageResource(resource);
		cursor++;
	}

	/**
	 * The click sound plays even when there is nothing to erase. Otherwise the last slot and the
	 * last entry of mySolution are removed together, keeping cursor equal to the list size.
	 */
	private void eraseImageField() {
		getApp().getSoundManager().playClick();
		if (cursor <= 0)
			return;
		cursor--;
		imageFields[cursor].setImageResource(0);
		imageFields[cursor].setBackgroundResource(0);
		mySolution.remove(mySolution.size()-1);
	}
	
	/**
	 * Chains the card show and a 2500 ms pause. Interaction is enabled when the cards are shown,
	 * but the help kit turns on only after the pause.
	 */
	private void showSequence() {
		SequenceAnimator animator = new SequenceAnimator();
		
		AbstractAnimator showCardsAnimator = getShowCardsAnimator();
		showCardsAnimator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Recorded here so that getHideCardsAnimator later hides exactly this many slots.
				previousSequenceLength = currentSequence.length;
				
				// get ready
				animateEnableGameInteraction(NO_ACTIVE);
			}
		});

		animator.addAnimator(showCardsAnimator);
		Pause pauseAnimator = new Pause(getApp().getGlobalTimer(), 2500L);
		pauseAnimator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// If the player has not started typing during the pause, the shown cards are
				// cleared now so the answer starts from empty slots.
				if (state == WAITING) {
					clearImageFieldsForTyping();
					state = TYPING;
				}
				// go!
				helpKit.setActive(true);
			}			
		});
		animator.addAnimator(pauseAnimator);
		
		getAnimExecutor().scheduleAnimation(animator);
	}

	/**
	 * Each card scales in over 250 ms after a delay of i*50 ms, so for length 5 the last card
	 * starts at 200 ms and finishes at 450 ms.
	 */
	private AbstractAnimator getShowCardsAnimator() {
		ParallelAnimator parallelAnimator = new ParallelAnimator();
		for (int i = 0; i < currentSequence.length; i++) {
			SequenceAnimator seqAnim = new SequenceAnimator();
			seqAnim.addAnimator(new Pause(getApp().getGlobalTimer(), i*50));
			seqAnim.addAnimator(getApp().getAnimationBuilder().getScaleElementFromCenterAnimator(imageFields[i], 250));
			parallelAnimator.addAnimator(seqAnim);
		}
		parallelAnimator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// At the start the answer is emptied and the slots are filled with the sequence,
				// with input blocked until the end listener sets WAITING.
				state = ANIMATING;
				mySolution.clear();
				
				for (int i = 0; i < currentSequence.length; i++) {
					imageFields[i].setImageResource(imageResources[currentSequence[i].intValue()]);
					imageFields[i].setBackgroundResource(R.drawable.memory_image_background);
				}	
			}
		});
		parallelAnimator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				state = WAITING;
			}
		});
		return parallelAnimator;
	}

	/**
	 * Uses the same 50 ms stagger as the show animator, but in reverse, scaling each slot to its
	 * centre.
	 */
	private AbstractAnimator getHideCardsAnimator() {
		ParallelAnimator parallelAnimator = new ParallelAnimator();
		// Bounded by previousSequenceLength, while the end listener clears images up to
		// currentSequence.length.
		for (int i = 0; i < previousSequenceLength; i++) {
			SequenceAnimator seqAnim = new SequenceAnimator();
			seqAnim.addAnimator(new Pause(getApp().getGlobalTimer(), i*50));
			seqAnim.addAnimator(getApp().getAnimationBuilder().getScaleElementToCenter(imageFields[i], 250));
			parallelAnimator.addAnimator(seqAnim);
		}
		parallelAnimator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				for (int i = 0; i < currentSequence.length; i++) {
					imageFields[i].setImageResource(0);
				}	
			}
		});
		return parallelAnimator;
	}

	/**
	 * Hides the whole board in parallel: the progress circles, the item holder, the help kit, the
	 * seven buttons staggered by (i+1)*50 ms (50 to 350 ms) and the erase button at 350 ms.
	 */
	private AbstractAnimator getHideButtonsAnimator() {
		ParallelAnimator parallelAnimator = new ParallelAnimator();

		for (int i = 0; i < 8; i++) {
			parallelAnimator.addAnimator(
					gameProgressView.getHideGameCircle(
							getAnimBuilder(),
							i,
							250
					)
			);	
		}
		
		parallelAnimator.addAnimator(
				getApp().getAnimationBuilder().getScaleElementToCenter(itemsHolder, 250)
		);
		parallelAnimator.addAnimator(
				getHideHelpKitAnimator()
		);

		for (int i = 0; i < 7; i++) {
			SequenceAnimator seqAnim = new SequenceAnimator();
			seqAnim.addAnimator(new Pause(getApp().getGlobalTimer(), (i+1)*50));
			seqAnim.addAnimator(getApp().getAnimationBuilder().getScaleElementToCenter(imageButtons[i], 250));
			parallelAnimator.addAnimator(seqAnim);
		}
		SequenceAnimator seqAnim = new SequenceAnimator();
		seqAnim.addAnimator(new Pause(getApp().getGlobalTimer(), 350L));
		seqAnim.addAnimator(getApp().getAnimationBuilder().getScaleElementToCenter(imageButtonErase, 250));
		parallelAnimator.addAnimator(seqAnim);

		return parallelAnimator;
	}
	
	/**
	 * Called with the time left for the ending animation, and it aligns the hide sequence to end
	 * with that time.
	 */
	@Override
	protected void hideContent(int animationDuration) {
		// With less than 1200 ms available nothing is hidden. With at least 1450 ms, a leading
		// pause pads the time, so 2000 ms gives a 550 ms pause, while 1300 ms gets no pause.
		if (animationDuration < HideButtonsAnimationDuration)
			return;

		// hide resultsContainer
		if (animationDuration >= HideButtonsAnimationDuration + EndingGamePause)
			getAnimExecutor().scheduleAnimation(new Pause(getApp().getGlobalTimer(), animationDuration - (HideButtonsAnimationDuration + EndingGamePause)));
		// Results, cards and buttons are scheduled one after another on the animation executor.
		getAnimExecutor().scheduleAnimation(getHideResultsAnimator());

		// hide cards
		getAnimExecutor().scheduleAnimation(getHideCardsAnimator());

		// hide buttons
		getAnimExecutor().scheduleAnimation(getHideButtonsAnimator());
	}

}
