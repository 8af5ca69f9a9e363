/*
 * Runs the client side of a number game between the local player (blue) and an opponent (red),
 * driven by server messages registered in buildHandlers. The game moves through a scramble, the
 * reveal of fifteen bank numbers and a target, a taking phase that fills each side's five-brick
 * pool, and a placing phase that puts pool bricks onto shared scales. Taps on bank and blue bricks
 * send NumberTaken or NumberSelected through the controller, and the matching result messages
 * update pools, central slots and the running sum. Handlers share currentSum, target, the two
 * placement counters and selectionPhaseStarted, so BankContent must set target before any
 * CalculationResult scales the sum against it.
 */
package rs.dorbevia.mindster.android.gui.games.bank;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.TimeoutHandlerIF;
import rs.dorbevia.mindster.android.communication.MessageHandler;
import rs.dorbevia.mindster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.mindster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.mindster.android.gui.animation.Pause;
import rs.dorbevia.mindster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.mindster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.ViewAnimator;
import rs.dorbevia.mindster.android.gui.games.GameActivity;
import rs.dorbevia.mindster.android.gui.games.GameView;
import rs.dorbevia.mindster.android.gui.games.HelpKitVersion2;
import rs.dorbevia.mindster.android.gui.games.ScoreBoardVersion2;
import rs.dorbevia.mindster.android.gui.games.StatusBar;
import rs.dorbevia.mindster.android.gui.games.TransitionView;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.dorbevia.mindster.android.gui.widget.ResultContainer;
import rs.dorbevia.mindster.android.util.ticker.TickerUtils;
import rs.dorbevia.mindster.android.util.ticker.TickerView;
import rs.selvavik.communication.message.GameOverview;
import rs.selvavik.communication.message.HelpKit;
import rs.selvavik.communication.message.StartGameIntro;
import rs.selvavik.games.bank.message.BankContent;
import rs.selvavik.games.bank.message.CalculationResult;
import rs.selvavik.games.bank.message.HelpKitResponse;
import rs.selvavik.games.bank.message.NumberSelected;
import rs.selvavik.games.bank.message.NumberTaken;
import rs.selvavik.games.bank.message.SelectNumber;
import rs.selvavik.games.bank.message.StartScrambling;
import rs.selvavik.games.bank.message.StopScrambling;
import rs.selvavik.games.bank.message.TakeNumber;
import rs.selvavik.games.bank.message.TakeNumberResult;

public class BankView extends GameView {
    /**
     * Passed both to helpKit.setInfo and to requestHelp, so the amount shown on the kit and the
     * amount requested come from one value.
     */
    private static final int HelpCount = 3;

    /**
     * Kept so the BankContent handler can cancel the scramble that StartScrambling scheduled; it
     * stays null until the first StartScrambling arrives.
     */
    private AbstractAnimator scramble;

    private RelativeLayout centralBricksContainer;
    private RelativeLayout helpView;
    private FontTextView helpViewText;
    private View scalesBottomCrashed;

    /**
     * Each side's pool of five bricks, blue for the local player and red for the opponent.
     * TakeNumberResult fills them at activePoolIndex, and CalculationResult.selectedIndex later
     * picks from them.
     */
    private Brick blueBricks[] = new Brick[5];
    private Brick redBricks[] = new Brick[5];

    /**
     * The fifteen bank bricks. They share their indexing with BankContent.bankNumbers, with the
     * index sent in NumberTaken and with TakeNumberResult.sourcePoolIndex.
     */
    private Brick initialBricks[] = new Brick[15];

    /**
     * Slots on the scales, filled in placement order through currentIndexBlue and currentIndexRed
     * rather than by pool index.
     */
    private Brick centralBricksBlue[] = new Brick[5];
    private Brick centralBricksRed[] = new Brick[5];

    /**
     * Each mask takes the value of the opposite colour's brick placed in the same slot:
     * maskBricksRed[i] holds the i-th blue placement and maskBricksBlue[i] the i-th red one.
     * animateWinner fades them in.
     */
    private Brick maskBricksBlue[] = new Brick[5];
    private Brick maskBricksRed[] = new Brick[5];

    private TickerView tickerViewHundreds;
    private TickerView tickerViewTens;
    private TickerView tickerViewOnes;

    private FontTextView targetTextView;

    private boolean selectionPhaseStarted = false;
    /**
     * Number of bricks each side has put on the scales, which is also the next free central slot.
     * With five slots per side, a sixth placement would index past the arrays.
     */
    private int currentIndexBlue = 0;
    private int currentIndexRed = 0;
    /**
     * Running total of every brick either side has placed. It drives the tickers and the scales
     * offset.
     */
    private int currentSum = 0;
    /**
     * Set by BankContent and 0 until then; the scales offset divides by it.
     */
    private int target;

    /**
     * Offset at which the scales sit fully down. Field initialisers run after the super
     * constructor, so getResources already works here.
     */
    private final int maxTranslate = (int) getResources().getDimension(R.dimen.scale_max_translate);

    /**
     * Builds the view without inflating the layout or calling initViews, so every private view
     * field stays null on this path.
     */
    public BankView(Context context) {
        super(context);
    }

    public BankView(GameActivity gameActivity, ScoreBoardVersion2 scoreboard, StatusBar statusBar) {
        super(gameActivity, scoreboard, statusBar);

        // Inflates bank_view into this view. The intro is added after the inflated content, and
        // the game views are looked up last.
        inflate(gameActivity, R.layout.bank_view, this);
        gameInnerContainer = (ViewGroup) findViewById(R.id.main_game_container);

        // Set up game intro

        gameIntro = new TransitionView(gameActivity);
        gameIntro.setData(BANK);
        this.addView(gameIntro);

        // Rest of the initialization
        initViews(gameActivity);
    }

    /**
     * Binds every brick array to its layout id, styles the three tickers alike and installs the
     * tap and click listeners. All message handlers index these arrays, so this must run before
     * any message is handled.
     */
    private void initViews(GameActivity gameActivity) {
        blueBricks[0] = (Brick) findViewById(R.id.blue_brick_1);
        blueBricks[1] = (Brick) findViewById(R.id.blue_brick_2);
        blueBricks[2] = (Brick) findViewById(R.id.blue_brick_3);
        blueBricks[3] = (Brick) findViewById(R.id.blue_brick_4);
        blueBricks[4] = (Brick) findViewById(R.id.blue_brick_5);

        redBricks[0] = (Brick) findViewById(R.id.red_brick_1);
        redBricks[1] = (Brick) findViewById(R.id.red_brick_2);
        redBricks[2] = (Brick) findViewById(R.id.red_brick_3);
        redBricks[3] = (Brick) findViewById(R.id.red_brick_4);
        redBricks[4] = (Brick) findViewById(R.id.red_brick_5);

        initialBricks[0] = (Brick) findViewById(R.id.neutral_brick_1);
        initialBricks[1] = (Brick) findViewById(R.id.neutral_brick_2);
        initialBricks[2] = (Brick) findViewById(R.id.neutral_brick_3);
        initialBricks[3] = (Brick) findViewById(R.id.neutral_brick_4);
        initialBricks[4] = (Brick) findViewById(R.id.neutral_brick_5);
        initialBricks[5] = (Brick) findViewById(R.id.neutral_brick_6);
        initialBricks[6] = (Brick) findViewById(R.id.neutral_brick_7);
        initialBricks[7] = (Brick) findViewById(R.id.neutral_brick_8);
        initialBricks[8] = (Brick) findViewById(R.id.neutral_brick_9);
        initialBricks[9] = (Brick) findViewById(R.id.neutral_brick_10);
        initialBricks[10] = (Brick) findViewById(R.id.neutral_brick_11);
        initialBricks[11] = (Brick) findViewById(R.id.neutral_brick_12);
        initialBricks[12] = (Brick) findViewById(R.id.neutral_brick_13);
        initialBricks[13] = (Brick) findViewById(R.id.neutral_brick_14);
        initialBricks[14] = (Brick) findViewById(R.id.neutral_brick_15);

        centralBricksBlue[0] = (Brick) findViewById(R.id.central_brick_blue_1);
        centralBricksBlue[1] = (Brick) findViewById(R.id.central_brick_blue_2);
        centralBricksBlue[2] = (Brick) findViewById(R.id.central_brick_blue_3);
        centralBricksBlue[3] = (Brick) findViewById(R.id.central_brick_blue_4);
        centralBricksBlue[4] = (Brick) findViewById(R.id.central_brick_blue_5);

        centralBricksRed[0] = (Brick) findViewById(R.id.central_brick_red_1);
        centralBricksRed[1] = (Brick) findViewById(R.id.central_brick_red_2);
        centralBricksRed[2] = (Brick) findViewById(R.id.central_brick_red_3);
        centralBricksRed[3] = (Brick) findViewById(R.id.central_brick_red_4);
        centralBricksRed[4] = (Brick) findViewById(R.id.central_brick_red_5);

        maskBricksBlue[0] = (Brick) findViewById(R.id.mask_brick_blue_1);
        maskBricksBlue[1] = (Brick) findViewById(R.id.mask_brick_blue_2);
        maskBricksBlue[2] = (Brick) findViewById(R.id.mask_brick_blue_3);
        maskBricksBlue[3] = (Brick) findViewById(R.id.mask_brick_blue_4);
        maskBricksBlue[4] = (Brick) findViewById(R.id.mask_brick_blue_5);

        maskBricksRed[0] = (Brick) findViewById(R.id.mask_brick_red_1);
        maskBricksRed[1] = (Brick) findViewById(R.id.mask_brick_red_2);
        maskBricksRed[2] = (Brick) findViewById(R.id.mask_brick_red_3);
        maskBricksRed[3] = (Brick) findViewById(R.id.mask_brick_red_4);
        maskBricksRed[4] = (Brick) findViewById(R.id.mask_brick_red_5);

        targetTextView = (FontTextView) findViewById(R.id.target_number);

        tickerViewHundreds = (TickerView) findViewById(R.id.ticker_view_left);
        tickerViewHundreds.setTypeface(getApp().getDefaultFont());
        tickerViewHundreds.setTextColor(getResources().getColor(R.color.navy));
        tickerViewHundreds.setTextSize(getResources().getDimension(R.dimen.bank_ticker_text_size));
        tickerViewHundreds.setCharacterList(TickerUtils.getDefaultNumberList());

        tickerViewTens = (TickerView) findViewById(R.id.ticker_view_middle);
        tickerViewTens.setTypeface(getApp().getDefaultFont());
        tickerViewTens.setTextColor(getResources().getColor(R.color.navy));
        tickerViewTens.setTextSize(getResources().getDimension(R.dimen.bank_ticker_text_size));
        tickerViewTens.setCharacterList(TickerUtils.getDefaultNumberList());

        tickerViewOnes = (TickerView) findViewById(R.id.ticker_view_right);
        tickerViewOnes.setTypeface(getApp().getDefaultFont());
        tickerViewOnes.setTextColor(getResources().getColor(R.color.navy));
        tickerViewOnes.setTextSize(getResources().getDimension(R.dimen.bank_ticker_text_size));
        tickerViewOnes.setCharacterList(TickerUtils.getDefaultNumberList());

        // Each bank brick sends its own array index, the same indexing that
        // TakeNumberResult.sourcePoolIndex later uses against initialBricks.
        for (int i = 0; i < initialBricks.length; i++) {
            // Copied into a final local because the anonymous listener can only capture
            // effectively final variables, not the loop counter.
            final int index = i;
            initialBricks[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Only ACTION_DOWN acts. Move and up events return false, so one tap produces
                    // one message.
                    if (event.getAction() != MotionEvent.ACTION_DOWN) {
                        return false;
                    }

                    // Disables the tapped brick before anything is sent. The click sound for the
                    // local take is played here, and input is then blocked as if the opponent were
                    // active, with the scoreboard timer stopped.
                    initialBricks[index].setEnabled(false);

                    getApp().getSoundManager().playClick();
                    animateDisableGameInteraction(OPPONENT, false);
                    scoreBoard.stopTimerIfRunning();
                    sendTakenNumber(index);

                    return true;
                }
            });
        }

        // Blue pool bricks send their pool index in NumberSelected;
        // CalculationResult.selectedIndex later indexes the same blueBricks array.
        for (int i = 0; i < blueBricks.length; i++) {
            final int index = i;
            blueBricks[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() != MotionEvent.ACTION_DOWN) {
                        return false;
                    }

                    blueBricks[index].setEnabled(false);

                    // The punch sound for the local placement is played on tap. The opponent's
                    // placement plays it in addRedToCentralBricks instead.
                    getApp().getSoundManager().playPunch();
                    animateDisableGameInteraction(OPPONENT, false);
                    scoreBoard.stopTimerIfRunning();
                    sendSelectedNumber(index);
                    return true;
                }
            });
        }

        centralBricksContainer = (RelativeLayout) findViewById(R.id.central_bricks);

        scalesBottomCrashed = findViewById(R.id.scales_bottom_crashed);

        // These result containers are inherited from GameView and are assigned here because this
        // layout holds them.
        blueResultsContainer = (ResultContainer) findViewById(R.id.my_result_container);
        redResultsContainer = (ResultContainer) findViewById(R.id.opponent_result_container);

        blueShortResultsContainer = (ResultContainer) findViewById(R.id.my_short_result_container);
        redShortResultsContainer = (ResultContainer) findViewById(R.id.opponent_short_result_container);

        blueShortResultsContainer.setResultIconOnly(false);
        redShortResultsContainer.setResultIconOnly(false);

        // The kit shows HelpCount and a count read from player storage. A click deactivates the
        // kit only when requestHelp returns true, and HelpKitResponse turns it back on.
        helpKit = (HelpKitVersion2) findViewById(R.id.help_kit);
        helpKit.setAsListener(getParentActivity());
        helpKit.setInfo(getResources().getString(R.string.show_difference), HelpCount,
                getApp().getPlayerController().getStorageItem(106000L, 0L).count);
        helpKit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getApp().getSoundManager().playFlyBy();
                if (requestHelp(HelpCount)) {
                    helpKit.setActive(false);
                }
            }
        });

        // helpView shows the difference from a successful HelpKitResponse and is hidden again by
        // every CalculationResult.
        helpView = (RelativeLayout) findViewById(R.id.help_view);
        helpViewText = (FontTextView) findViewById(R.id.help_view_text);
    }

    @Override
    protected void buildHandlers() {
        // The base class registers its handlers first; the game-specific ones below are added
        // after it.
        super.buildHandlers();

        registerHandler(StartGameIntro.class, new MessageHandler<StartGameIntro>() {
            @Override
            public void onMessage(StartGameIntro message) {
                startGameIntro(2, R.string.bank_objective);
            }
        });

        registerHandler(StartScrambling.class, new MessageHandler<StartScrambling>() {
            @Override
            public void onMessage(final StartScrambling message) {
                // Locks input for both sides and drops the scales to their lowest offset while the
                // scramble runs.
                animateDisableGameInteraction(NO_ACTIVE, false);
                animateScalesDown(maxTranslate);

                // On timeout only the client the message is marked for sends StopScrambling, while
                // every client re-enables input and clears the status bar.
                setGameState(getResources().getString(R.string.bank_choosing_numbers), controller.calculateClientTimeout(message), 0, new TimeoutHandlerIF() {
                    @Override
                    public void onTimeout() {
                        if (message.isForMe()) {
                            controller.sendMessage(new StopScrambling());
                        }

                        animateEnableGameInteraction(NO_ACTIVE);
                        statusBar.resetStatus();
                    }
                }, false);

                // Built over the same target text and bank bricks that BankContent later fills,
                // and kept in scramble so that handler can cancel it.
                scramble = getApp().getAnimationBuilder().buildScrambleNumbersAnimation(targetTextView, initialBricks);
                getAnimExecutor().scheduleAnimation(scramble);
            }
        });

        registerHandler(BankContent.class, new MessageHandler<BankContent>() {
            @Override
            public void onMessage(BankContent message) {
                // Ends the scramble with END_PLAYING_ANIMATIONS before values are written to the
                // views it animates. The null check covers a BankContent that arrives with no
                // StartScrambling before it.
                if (scramble != null) {
                    scramble.cancel(AbstractAnimator.END_PLAYING_ANIMATIONS);
                }

                scoreBoard.stopTimerIfRunning();

                // target must be in place before any CalculationResult, because the scales offset
                // divides by it.
                target = message.targetNumber;
                targetTextView.setText(message.targetNumber + "");

                // Fixed at 15 to match initialBricks, so a bankNumbers array with fewer entries
                // throws ArrayIndexOutOfBoundsException.
                for (int i = 0; i < 15; i++) {
                    initialBricks[i].setBrickValue(message.bankNumbers[i]);
                }

                // Pool bricks stay disabled through the taking phase; the first own SelectNumber
                // enables the blue ones.
                for (Brick b : blueBricks) {
                    b.setEnabled(false);
                }

                for (Brick b : redBricks) {
                    b.setEnabled(false);
                }
            }
        });

        registerHandler(TakeNumber.class, new MessageHandler<TakeNumber>() {
            @Override
            public void onMessage(TakeNumber message) {
                // The turn player gets input and a timer whose expiry answers with
                // NumberTaken.NotAvailable. The other side only shows the opponent's status, with
                // no timeout handler.
                if (message.isForMe()) {
                    animateEnableGameInteraction(ME);

                    setGameState(R.string.choose_number, controller.calculateClientTimeout(message), 0, new TimeoutHandlerIF() {
                        @Override
                        public void onTimeout() {
                            sendTakenNumber(NumberTaken.NotAvailable);
                            animateDisableGameInteraction(NO_ACTIVE, false);
                        }
                    }, true);
                } else {
                    setGameState(R.string.opponent_choosing_number, controller.calculateClientTimeout(message), 1, null, false);
                    animateDisableGameInteraction(OPPONENT, false);
                }
            }
        });

        registerHandler(SelectNumber.class, new MessageHandler<SelectNumber>() {
            @Override
            public void onMessage(SelectNumber message) {
                // The first SelectNumber switches the screen from taking to placing: the scales
                // rise, and the bank bricks and their backgrounds disappear. The flag is set here
                // and not cleared, so later SelectNumber messages only hand over the turn.
                if (!selectionPhaseStarted) {
                    animateScalesUp();

                    selectionPhaseStarted = true;

                    // INVISIBLE keeps the bank bricks' space in the layout, while the background
                    // views below use GONE and give theirs up.
                    for (Brick b : initialBricks) {
                        b.setEnabled(false);
                        b.setVisibility(View.INVISIBLE);
                    }

                    findViewById(R.id.neutral_bricks_shape_backgrounds_center).setVisibility(GONE);
                    findViewById(R.id.neutral_bricks_shape_backgrounds_left).setVisibility(GONE);
                    findViewById(R.id.neutral_bricks_shape_backgrounds_right).setVisibility(GONE);
                }

                if (message.isForMe()) {
                    animateEnableGameInteraction(ME);

                    // Shows the help kit on an own placing turn while it is still invisible.
                    if (helpKit.getVisibility() == INVISIBLE) {
                        getAnimExecutor().scheduleAnimation(getShowHelpKitAnimator());
                    }

                    // Enables every blue brick for this turn; each one disables itself again when
                    // tapped.
                    for (Brick b : blueBricks) {
                        b.setEnabled(true);
                    }

                    setGameState(R.string.put_brick_on_scales, controller.calculateClientTimeout(message), 0, new TimeoutHandlerIF() {
                        @Override
                        public void onTimeout() {
                            // Sends NotAvailable when the player places no brick in time, so the
                            // turn is still answered, and blocks input as the taking turn does.
                            sendSelectedNumber(NumberSelected.NotAvailable);
                            animateDisableGameInteraction(NO_ACTIVE, false);
                        }
                    }, true);
                } else {
                    // This call has no timeout handler, so the opponent's side never answers for
                    // them.
                    setGameState(R.string.opponent_put_brick_on_scales, controller.calculateClientTimeout(message));
                    animateDisableGameInteraction(OPPONENT, false);
                }
            }
        });

        registerHandler(TakeNumberResult.class, new MessageHandler<TakeNumberResult>() {
            @Override
            public void onMessage(TakeNumberResult message) {
                // isForMe decides which pool receives the taken value.
                if (message.isForMe()) {
                    putNumberToBluePool(message);
                } else {
                    putNumberToRedPool(message);
                }
            }
        });

        registerHandler(CalculationResult.class, new MessageHandler<CalculationResult>() {
            @Override
            public void onMessage(CalculationResult message) {
                helpView.setVisibility(View.INVISIBLE);
                // Compares the server's currentValue before the local sum is updated. A value
                // equal to target does not crash the scales; only one above it does.
                if (message.currentValue > target) {
                    animateScalesCrashed();
                }

                // status is relative to the player who placed the brick. For an opponent message,
                // Loser means the local player won and Winner means they lost; any other status
                // only places the brick.
                if (message.isForMe()) {
                    selectNumberFromBluePool(message.selectedIndex);
                    if (message.status == CalculationResult.Winner) {
                        animateWinner(true);
                    } else if (message.status == CalculationResult.Loser) {
                        animateWinner(false);
                    }
                } else {
                    selectNumberFromRedPool(message.selectedIndex);
                    if (message.status == CalculationResult.Loser) {
                        animateWinner(true);
                    } else if (message.status == CalculationResult.Winner) {
                        animateWinner(false);
                    }
                }
            }
        });

        registerHandler(GameOverview.class, new MessageHandler<GameOverview>() {
            @Override
            public void onMessage(GameOverview message) {
                // Animate short results and points
                ParallelAnimator animator = new ParallelAnimator();
                // points > 0 picks the winning short result for each side. Both short results run
                // in parallel, and the points animation is scheduled after them.
                animator.addAnimator(getShowBlueResultShortAnimator(message.points > 0));
                animator.addAnimator(getShowRedResultShortAnimator(message.opponentPoints > 0));
                getAnimExecutor().scheduleAnimation(animator);
                getAnimExecutor().scheduleAnimation(getShowPointsAnimator(message.points, message.opponentPoints));
            }
        });

        registerHandler(HelpKitResponse.class, new MessageHandler<HelpKitResponse>() {
            @Override
            public void onMessage(HelpKitResponse message) {
                // Responses for the opponent are ignored, so the kit state changes only for the
                // player who asked.
                if (!message.isForMe()) return;

                // On success the help view shows the difference and the kit count is refreshed
                // from storage. The kit is reactivated on any status, undoing the deactivation
                // done on click.
                if (message.status == HelpKit.StatusSuccess) {
                    helpViewText.setText("" + message.difference);
                    helpView.setVisibility(View.VISIBLE);
                    helpKit.updateCount(getApp().getPlayerController().getStorageItem(106000L, 0L).count);
                }
                helpKit.setActive(true);
            }
        });
    }

    /**
     * index is an initialBricks index, or NumberTaken.NotAvailable when the turn times out.
     */
    private void sendTakenNumber(int index) {
        controller.sendMessage(new NumberTaken(index));
    }

    /**
     * index is a blueBricks index, or NumberSelected.NotAvailable when the turn times out.
     */
    private void sendSelectedNumber(int index) {
        controller.sendMessage(new NumberSelected(index));
    }

    /**
     * Copies the bank brick's value into the blue pool slot and disables the bank brick. It then
     * shrinks the bank brick to its centre for 250 ms before growing the pool brick for 250 ms,
     * 500 ms in sequence.
     */
    private void putNumberToBluePool(TakeNumberResult result) {
        blueBricks[result.activePoolIndex].setBrickValue(initialBricks[result.sourcePoolIndex].getBrickValue());
        initialBricks[result.sourcePoolIndex].setEnabled(false);

        SequenceAnimator animator = new SequenceAnimator();
        animator.addAnimator(getApp().getAnimationBuilder().getScaleElementToCenter(initialBricks[result.sourcePoolIndex], 250));
        animator.addAnimator(getApp().getAnimationBuilder().getScaleElementFromCenterAnimator(blueBricks[result.activePoolIndex], 250));
        getAnimExecutor().scheduleAnimation(animator);
    }

    private void putNumberToRedPool(TakeNumberResult result) {
        // The click is played here for the opponent's take, because the local take plays it in the
        // tap listener.
        getApp().getSoundManager().playClick();

        redBricks[result.activePoolIndex].setBrickValue(initialBricks[result.sourcePoolIndex].getBrickValue());
        initialBricks[result.sourcePoolIndex].setEnabled(false);

        SequenceAnimator animator = new SequenceAnimator();
        animator.addAnimator(getApp().getAnimationBuilder().getScaleElementToCenter(initialBricks[result.sourcePoolIndex], 250));
        animator.addAnimator(getApp().getAnimationBuilder().getScaleElementFromCenterAnimator(redBricks[result.activePoolIndex], 250));
        getAnimExecutor().scheduleAnimation(animator);
    }

    /**
     * Updates sum, tickers and scales directly, while the pool brick's 250 ms shrink is scheduled
     * on the animation executor.
     */
    private void selectNumberFromBluePool(int index) {
        addBlueToCentralBricks(index);

        getAnimExecutor().scheduleAnimation(getApp().getAnimationBuilder().getScaleElementToCenter(blueBricks[index], 250));
    }

    private void selectNumberFromRedPool(int index) {
        addRedToCentralBricks(index);

        getAnimExecutor().scheduleAnimation(getApp().getAnimationBuilder().getScaleElementToCenter(redBricks[index], 250));
    }

    /**
     * When won, fades in maskBricksBlue for the first currentIndexRed slots, which hold the
     * opponent's placed values; otherwise it fades in maskBricksRed for the first currentIndexBlue
     * slots. Each mask starts i*100 ms after the first and fades for 500 ms, so three slots start
     * at 0, 100 and 200 ms and finish by 700 ms. The sound plays right after scheduling, not when
     * the fades end.
     */
    private void animateWinner(final boolean won) { // if won = false then red brick won
        ParallelAnimator animator = new ParallelAnimator();

        for (int i = 0; i < (won ? currentIndexRed : currentIndexBlue); i++) {
            SequenceAnimator sequence = new SequenceAnimator();

            sequence.addAnimator(new Pause(getApp().getGlobalTimer(), i * 100));

            AbstractAnimator viewAnimator;
            viewAnimator = new ViewAnimator(won ? maskBricksBlue[i] : maskBricksRed[i], new AlphaAnimation(0, 1), 500, true);

            final int brickIndex = i;

            // Makes each mask visible only when its fade starts, so it stays hidden during its
            // staggered pause.
            viewAnimator.addAnimationListener(new StartAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    (won ? maskBricksBlue[brickIndex] : maskBricksRed[brickIndex]).setVisibility(VISIBLE);
                }
            });

            sequence.addAnimator(viewAnimator);

            animator.addAnimator(sequence);
        }

        getAnimExecutor().scheduleAnimation(animator);
        if (won) {
            getApp().getSoundManager().playWinning();
        } else {
            getApp().getSoundManager().playLosing();
        }
    }

    private void animateScalesUp() {
        // The int cast truncates the dimension to whole pixels before it becomes a float. The
        // scales move to this fixed offset for the placing phase.
        float initTopTranslate = (int) getResources().getDimension(R.dimen.init_top_translate);
        ObjectAnimator.ofFloat(centralBricksContainer, "translationY", initTopTranslate).start();
    }

    private void animateScalesDown(int maxTranslate) {
        // The final translationY is the argument minus bottom_translate. For example, with
        // maxTranslate 200 and bottom_translate 20, a call with 100 ends at 80 and a call with
        // maxTranslate ends at 180.
        final float maxYTranslate = maxTranslate - (int) getResources().getDimension(R.dimen.bottom_translate);
        ObjectAnimator.ofFloat(centralBricksContainer, "translationY", maxYTranslate).start();
    }

    /**
     * Fades the crashed scales bottom in over 200 ms, making it visible and playing the break
     * sound when the fade starts.
     */
    private void animateScalesCrashed() {
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        alpha.setInterpolator(new FastOutSlowInInterpolator());

        ViewAnimator animator = new ViewAnimator(scalesBottomCrashed, alpha, 200, true);
        animator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                scalesBottomCrashed.setVisibility(VISIBLE);
                getApp().getSoundManager().playScalesBreak();
            }
        });
        getAnimExecutor().scheduleAnimation(animator);
    }

    /**
     * Fills the next central blue slot with the chosen value and copies that value to
     * maskBricksRed in the same slot. It then advances the counter and adds the value to the sum.
     */
    private void addBlueToCentralBricks(int blueBrickIndex) {
        centralBricksBlue[currentIndexBlue].setBlue();
        centralBricksBlue[currentIndexBlue].setBrickValue(blueBricks[blueBrickIndex].getBrickValue());

        maskBricksRed[currentIndexBlue].setBrickValue(blueBricks[blueBrickIndex].getBrickValue());

        centralBricksBlue[currentIndexBlue].setVisibility(View.VISIBLE);

        currentIndexBlue++;

        currentSum += blueBricks[blueBrickIndex].getBrickValue();

        updateTickers();

        // The offset grows in proportion to the sum and is capped at maxTranslate once the sum
        // passes target. For example, target 300, sum 150 and maxTranslate 200 give 150*200/300 =
        // 100. Multiplying first stops integer division from truncating the ratio to 0.
        int translateBy = (currentSum > target ? maxTranslate : (currentSum * maxTranslate / target));
        animateScalesDown(translateBy);
    }

    private void addRedToCentralBricks(int redBrickIndex) {
        // The punch sound is played here for the opponent's placement, because the local one plays
        // it on tap.
        getApp().getSoundManager().playPunch();

        centralBricksRed[currentIndexRed].setRed();
        centralBricksRed[currentIndexRed].setBrickValue(redBricks[redBrickIndex].getBrickValue());

        // Mirrors the blue side: the red value is copied to maskBricksBlue at the red slot index.
        maskBricksBlue[currentIndexRed].setBrickValue(redBricks[redBrickIndex].getBrickValue());

        centralBricksRed[currentIndexRed].setVisibility(View.VISIBLE);

        currentIndexRed++;

        currentSum += redBricks[redBrickIndex].getBrickValue();

        updateTickers();

        // Same capped, proportional offset as the blue side, computed from the shared sum.
        int translateBy = (currentSum > target ? maxTranslate : (currentSum * maxTranslate / target));
        animateScalesDown(translateBy);
    }

    private void updateTickers() {
        // Splits currentSum into three digits, so 257 gives 2, 5 and 7, one for each ticker.
        tickerViewHundreds.setText("" + currentSum / 100, true);
        tickerViewTens.setText("" + (currentSum % 100) / 10, true);
        tickerViewOnes.setText("" + currentSum % 10, true);
    }

    @Override
    protected void hideContent(int totalTime) {
        // Starts hiding 300 ms before totalTime ends. For example, totalTime 1000 waits 700 ms,
        // then hides the help kit if it is visible, and the results. With totalTime of 300 or
        // less, nothing is scheduled.
        if (totalTime > 300) {
            Pause pause = new Pause(getApp().getGlobalTimer(), totalTime - 300);
            pause.addAnimationListener(new EndAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (helpKit.getVisibility() == VISIBLE) {
                        getAnimExecutor().scheduleAnimation(getHideHelpKitAnimator());
                    }
                    getAnimExecutor().scheduleAnimation(getHideResultsAnimator());
                }
            });
            getAnimExecutor().scheduleAnimation(pause);
        }
    }
}
