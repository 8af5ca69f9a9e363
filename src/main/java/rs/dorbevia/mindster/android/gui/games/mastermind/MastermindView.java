/*
 * Screen for a mastermind round: six color buttons fill a four-peg guess in the current one of six
 * result rows, and OK sends it to the controller as a PlayerCombination. Server messages drive the
 * flow: StartSolving enables input and starts the timer, and CombinationResult scores the row,
 * then either advances or ends play. MastermindStatus closes the round, reveals the answer and
 * shows points. guessingIndex, resultHolderIndex and currentSolution are shared by the click
 * listeners, the handlers and the timeout path, which read and reset them.
 */
package rs.dorbevia.mindster.android.gui.games.mastermind;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import rs.dorbevia.mindster.android.gui.widget.ColorButton;
import rs.dorbevia.mindster.android.gui.widget.ResultContainer;
import rs.dorbevia.mindster.android.gui.widget.TextButton;
import rs.selvavik.communication.message.HelpKit;
import rs.selvavik.communication.message.PointsUpdate;
import rs.selvavik.communication.message.StartGameIntro;
import rs.selvavik.games.mastermind.message.CombinationResult;
import rs.selvavik.games.mastermind.message.HelpKitResponse;
import rs.selvavik.games.mastermind.message.MastermindStatus;
import rs.selvavik.games.mastermind.message.PlayerCombination;
import rs.selvavik.games.mastermind.message.StartSolving;

public class MastermindView extends GameView {

	/**
	 * Index i holds the button for color code i + 1, as set up in initViews.
	 */
	private ColorButton [] colorButton = new ColorButton [6];
	/**
	 * Row 0 is bound to result_holder_6 and row 5 to result_holder_1, so rows fill in reverse of
	 * the layout numbering; okButton and correctImage use the same order, so one index addresses
	 * one row.
	 */
	private ResultHolderView [] resultHolder = new ResultHolderView [6];
	/**
	 * Next peg slot in the current row, 0..3 while filling; 4 means the row is full.
	 */
	private int guessingIndex = 0;
	/**
	 * Color codes of the guess being built; 0 marks an empty slot and -1 marks a row that was
	 * already scored.
	 */
	private int [] currentSolution = {0, 0, 0, 0};
	/**
	 * Row being played, 0..5; it reaches 6 once every row has been used.
	 */
	private int resultHolderIndex = 0;
	private TextButton [] okButton = new TextButton [6];
	private ImageView [] correctImage = new ImageView [6];
	private LinearLayout solutionHolder;
	private ColorCircleView [] solutionCircles = new ColorCircleView [4];
	/**
	 * Row index of the last sent guess, checked on timeout so the same row is not sent twice.
	 */
	private int lastSolutionSent = -1;
	private static final int HelpCount = 3;
	/**
	 * Starts at 2 and drops by one for each color the server marks unavailable; HelpKitResponse
	 * compares the server's count against it.
	 */
	private int helpKitsAvailable = 2;
	/**
	 * Zero-based button indexes hidden at start, filled only by setColorButtons.
	 */
	private ArrayList <Integer> removedColors = new ArrayList <Integer>();


	public MastermindView(Context context) {
		super(context);
	}
	public MastermindView(GameActivity parentActivity, ScoreBoardVersion2 scorebBoard, StatusBar statusBar) {
		super(parentActivity, scorebBoard, statusBar);

		// The layout is inflated before initViews so its findViewById calls can resolve the
		// children.
		View.inflate(parentActivity, R.layout.mastermind_view, this);
		gameInnerContainer = (ViewGroup) findViewById(R.id.main_game_container);
		// The intro is added as the last child, so by default it draws above the inflated game
		// content.
		gameIntro = new TransitionView(parentActivity);
		gameIntro.setData(MASTERMIND);
		this.addView(gameIntro);

		initViews(parentActivity);
	}

	private void initViews(GameActivity parentActivity) {
		colorButton[0] = (ColorButton) findViewById(R.id.color_button_1);
		colorButton[1] = (ColorButton) findViewById(R.id.color_button_2);
		colorButton[2] = (ColorButton) findViewById(R.id.color_button_3);
		colorButton[3] = (ColorButton) findViewById(R.id.color_button_4);
		colorButton[4] = (ColorButton) findViewById(R.id.color_button_5);
		colorButton[5] = (ColorButton) findViewById(R.id.color_button_6);

		resultHolder[0] = (ResultHolderView) findViewById(R.id.result_holder_6);
		resultHolder[1] = (ResultHolderView) findViewById(R.id.result_holder_5);
		resultHolder[2] = (ResultHolderView) findViewById(R.id.result_holder_4);
		resultHolder[3] = (ResultHolderView) findViewById(R.id.result_holder_3);
		resultHolder[4] = (ResultHolderView) findViewById(R.id.result_holder_2);
		resultHolder[5] = (ResultHolderView) findViewById(R.id.result_holder_1);

		okButton[0] = (TextButton) findViewById(R.id.ok_btn_6);
		okButton[1] = (TextButton) findViewById(R.id.ok_btn_5);
		okButton[2] = (TextButton) findViewById(R.id.ok_btn_4);
		okButton[3] = (TextButton) findViewById(R.id.ok_btn_3);
		okButton[4] = (TextButton) findViewById(R.id.ok_btn_2);
		okButton[5] = (TextButton) findViewById(R.id.ok_btn_1);

		correctImage[0] = (ImageView) findViewById(R.id.correct_image_6);
		correctImage[1] = (ImageView) findViewById(R.id.correct_image_5);
		correctImage[2] = (ImageView) findViewById(R.id.correct_image_4);
		correctImage[3] = (ImageView) findViewById(R.id.correct_image_3);
		correctImage[4] = (ImageView) findViewById(R.id.correct_image_2);
		correctImage[5] = (ImageView) findViewById(R.id.correct_image_1);

		solutionHolder = (LinearLayout) findViewById(R.id.solution_holder);
		solutionCircles[0] = (ColorCircleView) findViewById(R.id.solution_color_circle_1);
		solutionCircles[1] = (ColorCircleView) findViewById(R.id.solution_color_circle_2);
		solutionCircles[2] = (ColorCircleView) findViewById(R.id.solution_color_circle_3);
		solutionCircles[3] = (ColorCircleView) findViewById(R.id.solution_color_circle_4);

		blueResultsContainer = (ResultContainer) findViewById(R.id.my_result_container);
		redResultsContainer  = (ResultContainer) findViewById(R.id.opponent_result_container);

		blueShortResultsContainer = (ResultContainer) findViewById(R.id.my_short_result_container);
		redShortResultsContainer  = (ResultContainer) findViewById(R.id.opponent_short_result_container);

		blueShortResultsContainer.setResult(false, 0L);
		redShortResultsContainer.setResult(false, 0L);

		// Each row has its own OK button and they all submit the current guess; setGuess makes the
		// current row's button visible when the fourth peg is placed.
		for (TextButton btn: okButton) {
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getApp().getSoundManager().playClick();
					submitSolution();
				}
			});
		}

		for (int i = 0; i < colorButton.length; ++ i) {
			// Captured for each iteration, so the first button sends code 1 (Green) and the sixth
			// sends 6 (Yellow).
			final int colorId = i + 1;
			// Buttons are made square using the same dimension-manager width for both sides.
			colorButton[i].getLayoutParams().width = getApp().getDimensionManager().getMastermindButtonWidth();
			colorButton[i].getLayoutParams().height = getApp().getDimensionManager().getMastermindButtonWidth();
			colorButton[i].setType(colorId);
			colorButton[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stops a fifth peg once the row is full, because setGuess does not check
					// guessingIndex itself.
					if (guessingIndex < 4) {
						setGuess(colorId);
					}
				}
			});
		}

		for (final ResultHolderView resultHolderView: resultHolder) {
			resultHolderView.setEraseButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The erase button takes back the last filled circle and hides the OK button,
					// since the row is no longer full. It does not check which row's button was
					// pressed, so it acts on the current guessingIndex.
					if (guessingIndex > 0) {
						--guessingIndex;
						resultHolderView.setCircle(guessingIndex, ColorCircleView.Transparent);
						currentSolution[guessingIndex] = 0;
						okButton[resultHolderIndex].setVisibility(View.INVISIBLE);
					}
				}
			});
		}

		helpKit = (HelpKitVersion2) findViewById(R.id.help_kit);
		helpKit.setAsListener(getParentActivity());
		helpKit.setInfo(getResources().getString(R.string.remove_one_color), HelpCount, 
				getApp().getPlayerController().getStorageItem(106000L, 0L).count);
		helpKit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getApp().getSoundManager().playFlyBy();
				// If requestHelp succeeds the kit is disabled at once; the HelpKitResponse handler
				// later re-enables or hides it.
				if (requestHelp(HelpCount)) {
					helpKit.setActive(false);
				}				
			}
		});
	}

	@Override
	protected void buildHandlers() {
		// Superclass handlers are registered first, then the mastermind-specific messages are
		// added.
		super.buildHandlers();
		registerHandler(StartGameIntro.class, new MessageHandler<StartGameIntro>() {
			@Override
			public void onMessage(StartGameIntro message) {
				startGameIntro(3, R.string.mastermind_objective);
			}
		});

		registerHandler(StartSolving.class, new MessageHandler<StartSolving>() {
			@Override
			public void onMessage(StartSolving message) {
				// Messages meant for the other player are ignored, as in the other isForMe
				// handlers.
				if (!message.isForMe()) {
					return;
				}
				int [] availableColors = message.availableColours;
				// Colors the server marks 0 are hidden before play is enabled, which also lowers
				// helpKitsAvailable.
				setColorButtons(availableColors);

				// A timer still running from the previous state is stopped before setGameState
				// starts the solving countdown.
				scoreBoard.stopTimerIfRunning();
				setGameState(R.string.combination_find, controller.calculateClientTimeout(message), -1, new TimeoutHandlerIF() {
					@Override
					public void onTimeout() {
						// Input is disabled first so no more pegs can be added, then only a full,
						// unsent row is submitted.
						animateDisableGameInteraction(NO_ACTIVE, false);
						submitSolutionOnTimeout();
					}
				}, true);
				animateEnableGameInteraction(ME);
				// Marks the first playable row and shows its erase button; later rows get this in
				// setNextResultHolder.
				resultHolder[resultHolderIndex].setBackgroundResource(R.drawable.mastermind_result_holder_background_current);
				resultHolder[resultHolderIndex].setEraseButtonVisibility(View.VISIBLE);
				// Start of this solve; submitSolution and the final result use the time elapsed
				// since this point.
				currentQuestionStartTimestamp = new Date().getTime();
				// The help kit is shown again only if an earlier MastermindStatus hid it.
				if (helpKit.getVisibility() == View.INVISIBLE) {
					getAnimExecutor().scheduleAnimation(getShowHelpKitAnimator());
				}
			}
		});

		registerHandler(CombinationResult.class, new MessageHandler<CombinationResult>() {
			@Override
			public void onMessage(CombinationResult message) {
				if (!message.isForMe()) {
					return;
				}
				// The row is redrawn from the combination the server reports, so the scored row
				// shows what the server received.
				setCurrentSolution(message.userCombination);
				resultHolder[resultHolderIndex].setResult(message);
				okButton[resultHolderIndex].setVisibility(View.INVISIBLE);
				// Every slot becomes -1 after scoring so the timeout path will not resend this
				// guess; setGuess overwrites the slots as the next row fills.
				for (int i = 0; i < 4; ++ i) {
					currentSolution[i] = -1;
				}		
				// A solved row shows its check mark and stays current; a miss advances to the next
				// row, which can push resultHolderIndex to 6.
				if (message.isResolved()) {
					getApp().getSoundManager().playCorrect();
					correctImage[resultHolderIndex].setVisibility(View.VISIBLE);
				} else {
					setNextResultHolder();
					getApp().getSoundManager().playWrong();
				}
				// Play continues only after a miss with rows left; for example, a miss on row 5
				// makes the index 6, so the player's short result is shown as wrong and the player
				// waits for the opponent.
				if (!message.isResolved() && resultHolderIndex < 6) {
					animateEnableGameInteraction(SAME_PLAYER);
				} else {
					showMyResult(new Date().getTime() - currentQuestionStartTimestamp, message.isResolved());
					statusBar.setStatus(getResources().getString(R.string.opponent_still_solving));
					statusBar.showProgress();
				}
			}
		});

		registerHandler(MastermindStatus.class, new MessageHandler<MastermindStatus>() {
			@Override
			public void onMessage(MastermindStatus message) {
				// Ends the round for this player: the timer stops, input is disabled and the help
				// kit is hidden if visible.
				scoreBoard.stopTimerIfRunning();
				setGameState(R.string.game_status_complete, controller.calculateClientTimeout(message));
				animateDisableGameInteraction(NO_ACTIVE, false);
				if (helpKit.getVisibility() == View.VISIBLE) {
					getAnimExecutor().scheduleAnimation(getHideHelpKitAnimator());
				} 

				// On an unsolved round the correct combination is revealed; the player's short
				// result is added here only if rows remained, because running out of rows already
				// showed it in the CombinationResult handler.
				if (!message.correct) {
					AbstractAnimator showSolution = getShowSolutionAnimator(message.correctCombination);				
					getAnimExecutor().scheduleAnimation(showSolution);
					if (resultHolderIndex < 6) {
						showMyResult(new Date().getTime() - currentQuestionStartTimestamp, message.correct);
					}
				}
				// The opponent's result and both scores are scheduled after the solution reveal.
				getAnimExecutor().scheduleAnimation(getShowRedResultShortAnimator(message.opponentAnswerCorrect));
				AbstractAnimator showPoints = getShowPointsAnimator(message.points, message.opponentPoints);
				getAnimExecutor().scheduleAnimation(showPoints);
				statusBar.hideProgress();
			}
		});

		registerHandler(PointsUpdate.class, new MessageHandler<PointsUpdate>() {
			@Override
			public void onMessage(PointsUpdate message) {
				getAnimExecutor().scheduleAnimation(getShowPointsAnimator(message.points, message.opponentPoints));
			}
		});

		registerHandler(HelpKitResponse.class, new MessageHandler<HelpKitResponse>() {
			@Override
			public void onMessage(HelpKitResponse message) {
				if (!message.isForMe()) {
					return;
				}
				
				// toRemove is a 1-based color code, so toRemove 3 targets colorButton[2]; colors
				// hidden at start are skipped, and the button is made unclickable before it
				// shrinks.
				if (message.status == HelpKit.StatusSuccess && !removedColors.contains(message.toRemove - 1)) {
					colorButton[message.toRemove - 1].setClickable(false);
					getAnimExecutor().scheduleAnimation(
							getApp().getAnimationBuilder().getScaleElementToCenter(colorButton[message.toRemove - 1], 250));
					// After a successful removal, the displayed count is read again from the
					// player's storage.
					helpKit.updateCount(getApp().getPlayerController().getStorageItem(106000L, 0L).count);
				}
				// The kit stays usable while the server's count is below helpKitsAvailable; with
				// nothing hidden at start (2), a count of 1 keeps it active and 2 disables and
				// hides it.
				if (message.count < helpKitsAvailable) {
					helpKit.setActive(true);
				} else {
					helpKit.setActive(false);
					getAnimExecutor().scheduleAnimation(getHideHelpKitAnimator());
				}
			}
		});
	}

	/**
	 * Entry i maps to colorButton[i], so the array can have at most six entries; a 0 hides that
	 * button with GONE, records it and uses up one help slot, so {1,1,0,1,1,1} hides the third
	 * button and leaves helpKitsAvailable at 1.
	 */
	private void setColorButtons(int [] availableColors) {
		for (int i = 0; i < availableColors.length; ++ i) {
			if (availableColors[i] == 0) {
				colorButton[i].setVisibility(View.GONE);
				removedColors.add(i);
				--helpKitsAvailable;
			}
		}
		// With two colors already hidden, no help slots remain and the kit starts disabled.
		helpKit.setActive(helpKitsAvailable > 0);
	}

	private void showMyResult(long timestamp, boolean correct) {
		getAnimExecutor().scheduleAnimation(getShowBlueResultShortAnimator(correct));
	}

	/**
	 * Writes the color into the next slot of the current row; on the fourth peg (guessingIndex 3)
	 * the OK button appears and guessingIndex becomes 4.
	 */
	private void setGuess(int userInput) {
		// No rows remain once resultHolderIndex reaches 6.
		if (resultHolderIndex >= resultHolder.length) {
			return;
		}
		// Notes are zero-based, one per color, so Green (1) plays note 0.
		getApp().getSoundManager().playPianoNote(userInput - 1);
		currentSolution[guessingIndex] = userInput;
		resultHolder[resultHolderIndex].setCircle(guessingIndex, userInput);
		if (guessingIndex == 3) {
			okButton[resultHolderIndex].setVisibility(View.VISIBLE);
		}
		guessingIndex ++;
	}

	/**
	 * Copies the first four codes into the current row's circles; the array needs at least four
	 * entries.
	 */
	private void setCurrentSolution(int [] oldSolution) {
		for (int i = 0; i < 4; ++ i) {
			resultHolder[resultHolderIndex].setCircle(i, oldSolution[i]);
		}
	}

	/**
	 * Records the row as sent and sends the guess with the time elapsed since StartSolving. Input
	 * then stays locked until CombinationResult re-enables it, and the erase button is hidden so
	 * the sent row cannot change.
	 */
	private void submitSolution() {
		lastSolutionSent = resultHolderIndex;
		controller.sendMessage(new PlayerCombination(currentSolution, new Date().getTime() - currentQuestionStartTimestamp));
		animateDisableGameInteraction(SAME_PLAYER, false);
		resultHolder[resultHolderIndex].setEraseButtonVisibility(View.INVISIBLE);
	}

	/**
	 * Returns without sending for a row index of 6, a row already sent, a partial row, or a scored
	 * row (any -1); after a solved row guessingIndex stays 4 but the slots are -1, so nothing is
	 * resent.
	 */
	private void submitSolutionOnTimeout() {
		if (resultHolderIndex >= 6 || resultHolderIndex == lastSolutionSent) {
			return;
		}
		if (guessingIndex < 4) {
			return;
		}
		for (int comp: currentSolution) {
			if (comp == -1) {
				return;
			}
		}
		submitSolution();
	}

	/**
	 * Resets the peg slot, moves to the next row and restores the previous row's normal
	 * background; after the last row only the restore happens and the index is left at 6.
	 */
	private void setNextResultHolder() {
		guessingIndex = 0;
		++resultHolderIndex;
		if (resultHolderIndex < 6) {
			resultHolder[resultHolderIndex - 1].setBackgroundResource(R.drawable.mastermind_result_background);
			resultHolder[resultHolderIndex].setBackgroundResource(R.drawable.mastermind_result_holder_background_current);
			resultHolder[resultHolderIndex].setEraseButtonVisibility(View.VISIBLE);
		} else {
			resultHolder[resultHolderIndex - 1].setBackgroundResource(R.drawable.mastermind_result_background);
		}
	}

	/**
	 * Fills the solution circles, then builds a parallel animation: button i shrinks after a pause
	 * of i * 50 (0 up to 250) while the solution holder grows in after a pause of 500.
	 */
	private AbstractAnimator getShowSolutionAnimator(int [] correctCombination) {
		for (int i = 0; i < solutionCircles.length; ++ i) {
			solutionCircles[i].setColor(correctCombination[i]);
		}

		ParallelAnimator parallelAnimator = new ParallelAnimator();
		for (int i = 0; i < 6; ++ i) {
			final SequenceAnimator buttonScale = new SequenceAnimator();

			buttonScale.addAnimator(new Pause(getApp().getGlobalTimer(), i * 50));
			AbstractAnimator animator = 
					getApp().getAnimationBuilder().getScaleElementToCenter(colorButton[i], 150);
			buttonScale.addAnimator(animator);
			parallelAnimator.addAnimator(buttonScale);
		}
		SequenceAnimator solutionAnimator = new SequenceAnimator();
		solutionAnimator.addAnimator(new Pause(getApp().getGlobalTimer(), 500L));
		AbstractAnimator solutionAppears = getApp().getAnimationBuilder(). getScaleElementFromCenterAnimator(solutionHolder, 150);
		// The holder becomes visible only when its grow animation starts, so it stays hidden
		// during the pause.
		solutionAppears.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				solutionHolder.setVisibility(View.VISIBLE);
			}
		});
		solutionAnimator.addAnimator(solutionAppears);
		parallelAnimator.addAnimator(solutionAnimator);
		return parallelAnimator;
	}

	/**
	 * Results are hidden 300 before the given pause ends, so 1000 waits 700 and then schedules the
	 * hide; a pause of 300 or less schedules nothing.
	 */
	@Override
	protected void hideContent(int pauseDuration) {
		if (pauseDuration > 300) {
			AbstractAnimator pause = new Pause(getApp().getGlobalTimer(), pauseDuration - 300);
			pause.addAnimationListener(new EndAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					getAnimExecutor().scheduleAnimation(getHideResultsAnimator());
				}
			});
			getAnimExecutor().scheduleAnimation(pause);
		}
	}
}
