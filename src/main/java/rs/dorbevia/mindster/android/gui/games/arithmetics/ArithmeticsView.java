/*
 * Runs one player's side of a multiple-choice arithmetic round in an Android game screen, driven
 * by server messages. An expression message draws the expression as a row of number and sign
 * images, fills four answer buttons and starts a countdown. A tap or a timeout then sends a
 * response to the controller. A result message marks the opponent's choice and shows both scores.
 * A help-kit reply shrinks two answer buttons away until the player answers or time runs out. The
 * handlers share the state, responseSent and removedIndex fields, and an expression message must
 * arrive before a tap, because showMyResult reads currentExpression and
 * currentQuestionStartTimestamp.
 */
package rs.dorbevia.mindster.android.gui.games.arithmetics;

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
import rs.dorbevia.mindster.android.gui.widget.TextButton;
import rs.selvavik.communication.message.HelpKit;
import rs.selvavik.communication.message.PointsUpdate;
import rs.selvavik.communication.message.StartGameIntro;
import rs.selvavik.games.arithmetics.message.ArithmeticsExpression;
import rs.selvavik.games.arithmetics.message.ArithmeticsExpressionResponse;
import rs.selvavik.games.arithmetics.message.ArithmeticsResult;
import rs.selvavik.games.arithmetics.message.Expression;
import rs.selvavik.games.arithmetics.message.HelpKitResponse;

public class ArithmeticsView extends GameView {

    private static final int EndingGamePause                    = 250;
    /**
     * Only half of this value is used, so each hide animation in getHideButtonsAnimator lasts 250
     * ms.
     */
    private static final int HideButtonsAnimationDuration       = 500;

    /**
     * Button i shows answerValues[i], so an answer is reported to the server as the button index,
     * not the value.
     */
    private TextButton[] answerButtons = new TextButton[4];
    /**
     * Replaced by the message's own results array on each expression, so its initial contents are
     * never shown.
     */
    private int[] answerValues = new int[4];
    private Expression currentExpression;
    /**
     * Row k holds the signs drawn before number k, and row 4 holds signs after the last number.
     * initViews fills only 13 slots: rows 0 and 4 have two each, and [0][2] and [4][2] stay null.
     */
    private ImageView[][] signImageSeq = new ImageView[5][3];
    private ImageView[] numberImages = new ImageView[4];

    private RelativeLayout expressionHolder;

    private GameProgressView gameProgressView;

    /**
     * Buttons hidden by the help kit, with -2 meaning none; valid removals lie in 0..3 and index
     * answerButtons directly.
     */
    private int removedIndex1;
    private int removedIndex2;

    private static final int Number1 = R.drawable.number_1;
    private static final int Number2 = R.drawable.number_2;
    private static final int Number3 = R.drawable.number_3;
    private static final int Number4 = R.drawable.number_4;
    private static final int Number5 = R.drawable.number_5;
    private static final int OperationAdd = R.drawable.operation_add;
    private static final int OperationSubstract = R.drawable.operation_substract;
    private static final int OperationMultiply = R.drawable.operation_multiplication;
    private static final int OperationDivide = R.drawable.operation_divide;
    private static final int ParenthesesOpen = R.drawable.parentheses_open;
    private static final int ParenthesesClose = R.drawable.parentheses_close;

    /**
     * Values for state: TYPING while the question is open, WAITING once the player answered or
     * timed out, and ANIMATING after a result message.
     */
    private static final int ANIMATING = 0;
    private static final int WAITING = 1;
    private static final int TYPING = 2;

    private int state;

    // Help kit
    private static final int HelpCount = 2;

    /**
     * Write positions used by displayExpression: the sign row, the column within that row, and the
     * next number image.
     */
    private int signSeqIterator = 0;
    private int seqInnerIterator = 0;
    private int numberIterator = 0;
    /**
     * Set by showMyResult and cleared by each new expression, so the question timeout knows not to
     * send the dummy response.
     */
    private boolean responseSent = false;

    /**
     * Inflates no layout and calls no initViews, so every view field stays null with this
     * constructor.
     */
    public ArithmeticsView(Context context) {
        super(context);
        this.removedIndex1 = -2;
        this.removedIndex2 = -2;
    }

    /**
     * The layout must be inflated before any findViewById call, which is why initViews runs last.
     */
    public ArithmeticsView(GameActivity parentActivity, ScoreBoardVersion2 scoreBoard, StatusBar statusBar) {
        super(parentActivity, scoreBoard, statusBar);
        this.removedIndex1 = -2;
        this.removedIndex2 = -2;

        View.inflate(parentActivity, R.layout.arithmetics_view, this);

        // set inner container for the game
        gameInnerContainer = (ViewGroup)findViewById(R.id.main_game_container);

        // set transition view for game intro
        gameIntro = new TransitionView(parentActivity);
        // The intro view is added after the inflated layout, so it becomes the last child of this
        // view.
        gameIntro.setData(ARITHMETICS);
        addView(gameIntro);

        initViews(parentActivity);
    }

    /**
     * Looks up all child views by id and wires the click listeners; it needs the arithmetics_view
     * layout already inflated into this view.
     */
    private void initViews(Context context) {

        // initialize game stuff
        answerButtons[0] = (TextButton) findViewById(R.id.button_1);
        answerButtons[1] = (TextButton) findViewById(R.id.button_2);
        answerButtons[2] = (TextButton) findViewById(R.id.button_3);
        answerButtons[3] = (TextButton) findViewById(R.id.button_4);

        signImageSeq[0][0] = (ImageView) findViewById(R.id.sign_11);
        signImageSeq[0][1] = (ImageView) findViewById(R.id.sign_12);
        signImageSeq[1][0] = (ImageView) findViewById(R.id.sign_21);
        signImageSeq[1][1] = (ImageView) findViewById(R.id.sign_22);
        signImageSeq[1][2] = (ImageView) findViewById(R.id.sign_23);
        signImageSeq[2][0] = (ImageView) findViewById(R.id.sign_31);
        signImageSeq[2][1] = (ImageView) findViewById(R.id.sign_32);
        signImageSeq[2][2] = (ImageView) findViewById(R.id.sign_33);
        signImageSeq[3][0] = (ImageView) findViewById(R.id.sign_41);
        signImageSeq[3][1] = (ImageView) findViewById(R.id.sign_42);
        signImageSeq[3][2] = (ImageView) findViewById(R.id.sign_43);
        signImageSeq[4][0] = (ImageView) findViewById(R.id.sign_51);
        signImageSeq[4][1] = (ImageView) findViewById(R.id.sign_52);

        numberImages[0] = (ImageView) findViewById(R.id.number_1);
        numberImages[1] = (ImageView) findViewById(R.id.number_2);
        numberImages[2] = (ImageView) findViewById(R.id.number_3);
        numberImages[3] = (ImageView) findViewById(R.id.number_4);

        blueResultsContainer = (ResultContainer)findViewById(R.id.my_result_container);
        redResultsContainer = (ResultContainer)findViewById(R.id.opponent_result_container);

        blueShortResultsContainer = (ResultContainer)findViewById(R.id.my_short_result_container);
        redShortResultsContainer = (ResultContainer)findViewById(R.id.opponent_short_result_container);

        // Both short result boxes start out showing a not-correct result with zero time.
        blueShortResultsContainer.setResult(false, 0L);
        redShortResultsContainer.setResult(false, 0L);

        blueBonusView = findViewById(R.id.my_bonus_view);
        redBonusView = findViewById(R.id.opponent_bonus_view);

        expressionHolder = (RelativeLayout)findViewById(R.id.expression_holder_background_frame);

        for(int i = 0; i< answerButtons.length; i++) {
            // A final copy of the loop index lets each listener know which button it belongs to.
            final int j = i;
            answerButtons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Interaction is disabled before anything else, so a second tap cannot report
                    // a second answer for the same question.
                    animateDisableGameInteraction(NO_ACTIVE, false);
                    getApp().getSoundManager().playClick();
                    // Milliseconds since the expression handler stored
                    // currentQuestionStartTimestamp, e.g. 1500 when the tap comes 1.5 s later.
                    final long responseTime = new Date().getTime() - currentQuestionStartTimestamp;
                    answerButtons[j].markBlue();
                    showMyResult(j, responseTime);
                }
            });
        }

        // progress view
        gameProgressView = (GameProgressView)findViewById(R.id.game_progress_view);
        gameProgressView.setCount(6);

        // help kit
        helpKit = (HelpKitVersion2) findViewById(R.id.help_kit);
        helpKit.setAsListener(getParentActivity());
        // The third argument is the count the player currently owns, read from the storage item
        // 106000L with 0L as the default.
        helpKit.setInfo(getResources().getString(R.string.remove_two_answers),
                HelpCount,
                getApp().getPlayerController().getStorageItem(106000L, 0L).count);
        // On a tap, requestHelp(HelpCount) decides whether help can be requested. When it returns
        // true the kit is made inactive, so only one request goes out per question. The expression
        // handler activates it again.
        helpKit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getApp().getSoundManager().playFlyBy();
                if(requestHelp(HelpCount)) {
                    helpKit.setActive(false);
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
                startGameIntro(1, R.string.arithmetics_objective);
            }
        });
        registerHandler(ArithmeticsExpression.class, new MessageHandler<ArithmeticsExpression>() {
            @Override
            public void onMessage(final ArithmeticsExpression msg) {

                // Expression messages meant for the other player are ignored, and nothing about
                // the current question changes.
                if (!msg.isForMe()) {
                    return;
                }

                // A fresh question starts with no response sent, so its timeout is allowed to send
                // the dummy answer.
                responseSent = false;

                // Hides every result and bonus view left over from the previous question before
                // the new one is drawn.
                blueResultsContainer.clear();
                redResultsContainer.clear();
                blueResultsContainer.setVisibility(View.INVISIBLE);
                redResultsContainer.setVisibility(View.INVISIBLE);
                blueShortResultsContainer.setVisibility(View.INVISIBLE);
                redShortResultsContainer.setVisibility(View.INVISIBLE);
                blueBonusView.setVisibility(View.INVISIBLE);
                redBonusView.setVisibility(View.INVISIBLE);

                //reset removed indexes for wrong answers
                removedIndex1 = -2;
                // Both indexes go back to the -2 sentinel. A restore animation left over from the
                // previous question therefore does not run again in a later timeout or answer.
                removedIndex2 = -2;

                // draw next game circle
                gameProgressView.animateCurrent(msg.index);

                currentExpression = msg.expression;
                // The four buttons read indices 0..3 of this array, so the message must carry at
                // least four results.
                answerValues = msg.expression.results;
                for(int i=0; i<answerButtons.length; ++i) {
                    answerButtons[i].setVisibility(VISIBLE);
                    answerButtons[i].setClickable(true);
                    answerButtons[i].setEnabled(true);
                    answerButtons[i].setText(""+answerValues[i]);
                }

                // The state is set to TYPING before the timer starts, so both the timeout and a
                // tap see the question as open.
                state = TYPING;
                animateEnableGameInteraction(ME);
                displayExpression(msg.expression.expressionArray);

                setGameState(getResources().getString(R.string.calculate_arithmetic_expression),
                        controller.calculateClientTimeout(msg),
                        -1,
                        new TimeoutHandlerIF() {
                            @Override
                            public void onTimeout() {
                                // Returns at once if the player already answered. Otherwise the
                                // timeout sends its own response.
                                if (state == WAITING || responseSent) {
                                    return;
                                }

                                state = WAITING;
                                animateDisableGameInteraction(NO_ACTIVE, false);

                                // True whenever either index differs from -2. For example,
                                // removals 1 and 3 give true, while -2 and -2 make all three tests
                                // false and the restore is skipped.
                                if(removedIndex1 != removedIndex2 || removedIndex1 != -2 || removedIndex2 != -2) {
                                    animationExecutor.scheduleAnimation(getRestoreRemovedAnswersAnimator());
                                }

                                // A timeout counts as a wrong answer: the short result box is
                                // shown with false.
                                AbstractAnimator showShortAnimator = getShowBlueResultShortAnimator(false);

                                // user has not answered, send dummy response
                                showShortAnimator.addAnimationListener(new StartAnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        // The dummy response carries answer -1 and time -1L. It is
                                        // sent when the short result animation starts, not when
                                        // the timeout fires.
                                        controller.sendMessage(new ArithmeticsExpressionResponse(-1, -1L));
                                    }
                                });

                                getAnimExecutor().scheduleAnimation(showShortAnimator);
                            }
                        },
                        true);
                // Taken after the timer is set up. Tap response times are measured from this
                // moment.
                currentQuestionStartTimestamp = new Date().getTime();

                // The help kit is animated in for the first question, or whenever it is hidden. It
                // is activated for every question either way.
                if (msg.index == 0 || helpKit.getVisibility() == View.INVISIBLE) {
                    getAnimExecutor().scheduleAnimation(getShowHelpKitAnimator());
                }
                helpKit.setActive(true);
            }
        });
        registerHandler(PointsUpdate.class, new MessageHandler<PointsUpdate>() {
            @Override
            public void onMessage(PointsUpdate msg) {
                // Scores are passed on to the points animation unchanged, with one argument for
                // this player's points and one for the opponent's.
                getAnimExecutor().scheduleAnimation(getShowPointsAnimator(msg.points, msg.opponentPoints));
            }
        });
        registerHandler(ArithmeticsResult.class, new MessageHandler<ArithmeticsResult>() {
            @Override
            public void onMessage(final ArithmeticsResult msg) {
                // A result ends the question. The running timer stops and state becomes ANIMATING,
                // so the question timeout's checks no longer see TYPING.
                scoreBoard.stopTimerIfRunning();

                state = ANIMATING;
                // The timeout handler reads msg.hasNext. Results are hidden and the expression
                // images cleared only when another question follows; otherwise the board stays for
                // hideContent.
                setGameState("", controller.calculateClientTimeout(msg), -1, new TimeoutHandlerIF() {
                    @Override
                    public void onTimeout() {
                        animateDisableGameInteraction(NO_ACTIVE, false);
                        if (msg.hasNext) {
                            getAnimExecutor().scheduleAnimation(getHideResultsAnimator());
                            resetDisplayedExpression();
                        }
                    }
                },false);

                // The bounds check skips marking when the opponent gave no valid answer, for
                // example -1.
                if(msg.opponentAnswerIndex >= 0 && msg.opponentAnswerIndex < answerButtons.length) {
                    // If both players chose the same button it gets the split mark; otherwise the
                    // opponent's button is marked red next to the player's blue.
                    if (msg.opponentAnswerIndex == msg.answerIndex) {
                        answerButtons[msg.opponentAnswerIndex].markSplit();
                    }
                    else
                        answerButtons[msg.opponentAnswerIndex].markRed();
                }

                showOpponentsResult(msg.points,
                        msg.bonus,
                        msg.opponentPoints,
                        msg.opponentBonus,
                        msg.opponentCorrect,
                        msg.opponentTimeElapsed);
            }
        });
        registerHandler(HelpKitResponse.class, new MessageHandler<HelpKitResponse>() {
            @Override
            public void onMessage(HelpKitResponse msg) {
                // Help-kit replies meant for the other player are ignored.
                if (!msg.isForMe()) {
                    return;
                }
                // Only a successful reply stores the two indexes and starts the removal animation.
                // The owned count is then read again from storage for the kit's display.
                if (msg.status == HelpKit.StatusSuccess) {
                    removedIndex1 = msg.removeIndex1;
                    removedIndex2 = msg.removeIndex2;
                    animationExecutor.scheduleAnimation(getRemoveWrongAnswersAnimator());
                    helpKit.updateCount(getApp().getPlayerController().getStorageItem(106000L, 0L).count);
                }
            }
        });
    }

    /**
     * Reads the expression codes in order and writes each one into the next free image. A sign
     * goes to the current row at the current column, then the column moves on. A number goes to
     * the next number image, then later signs move to the next row starting at column 0. For
     * example, ( 1 + 2 ) * 3 gives row0[0]=(, number0=1, row1[0]=+, number1=2, row2[0]=),
     * row2[1]=*, number2=3. Each drawn element gets a scale-in animation, and all of them are
     * scheduled together.
     */
    private void displayExpression (ArrayList<Integer> exprArray) {
        // The write positions are reset so each expression starts at row 0, column 0 and number
        // image 0.
        seqInnerIterator = 0;
        signSeqIterator = 0;
        numberIterator = 0;
        ImageView currentImage;
        // Counts only the elements actually drawn, so the nth of them starts after (n-1)*50 ms.
        int waveDelay = 0;
        ParallelAnimator parallelAnimator = new ParallelAnimator();
        for(int byteElement : exprArray) {
            // Cleared each pass, so a code that matches no case leaves it null and the element is
            // skipped.
            currentImage = null;
            // element codes: 1-5 numbers, 10-13 operations, 20/21 parentheses
            switch (byteElement) {
                case Expression.PARENTHESES_OPEN:
                    currentImage = signImageSeq[signSeqIterator][seqInnerIterator];
                    currentImage.setImageResource(ParenthesesOpen);
                    // This reads the same slot again while moving the column forward, so the next
                    // sign in this row goes one column further.
                    currentImage = signImageSeq[signSeqIterator][seqInnerIterator++];
                    break;
                case Expression.PARENTHESES_CLOSE:
                    currentImage = signImageSeq[signSeqIterator][seqInnerIterator];
                    currentImage.setImageResource(ParenthesesClose);
                    currentImage = signImageSeq[signSeqIterator][seqInnerIterator++];
                    break;
                case Expression.OPERATION_ADD:
                    currentImage = signImageSeq[signSeqIterator][seqInnerIterator];
                    currentImage.setImageResource(OperationAdd);
                    currentImage = signImageSeq[signSeqIterator][seqInnerIterator++];
                    break;
                case Expression.OPERATION_SUBSTRACT:
                    currentImage = signImageSeq[signSeqIterator][seqInnerIterator];
                    currentImage.setImageResource(OperationSubstract);
                    currentImage = signImageSeq[signSeqIterator][seqInnerIterator++];
                    break;
                case Expression.OPERATION_MULTIPLY:
                    currentImage = signImageSeq[signSeqIterator][seqInnerIterator];
                    currentImage.setImageResource(OperationMultiply);
                    currentImage = signImageSeq[signSeqIterator][seqInnerIterator++];
                    break;
                case Expression.OPERATION_DIVIDE:
                    currentImage = signImageSeq[signSeqIterator][seqInnerIterator];
                    currentImage.setImageResource(OperationDivide);
                    currentImage = signImageSeq[signSeqIterator][seqInnerIterator++];
                    break;
                case Expression.NUM_1:
                    currentImage = numberImages[numberIterator];
                    currentImage.setImageResource(Number1);
                    currentImage = numberImages[numberIterator++];
                    // After a number, the following signs belong to the next row, starting again
                    // at column 0.
                    signSeqIterator++;
                    seqInnerIterator = 0;
                    break;
                case Expression.NUM_2:
                    currentImage = numberImages[numberIterator];
                    currentImage.setImageResource(Number2);
                    currentImage = numberImages[numberIterator++];
                    signSeqIterator++;
                    seqInnerIterator = 0;
                    break;
                case Expression.NUM_3:
                    currentImage = numberImages[numberIterator];
                    currentImage.setImageResource(Number3);
                    currentImage = numberImages[numberIterator++];
                    signSeqIterator++;
                    seqInnerIterator = 0;
                    break;
                case Expression.NUM_4:
                    currentImage = numberImages[numberIterator];
                    currentImage.setImageResource(Number4);
                    currentImage = numberImages[numberIterator++];
                    signSeqIterator++;
                    seqInnerIterator = 0;
                    break;
                case Expression.NUM_5:
                    currentImage = numberImages[numberIterator];
                    currentImage.setImageResource(Number5);
                    currentImage = numberImages[numberIterator++];
                    signSeqIterator++;
                    seqInnerIterator = 0;
                    break;
            }

            // Unknown codes get no animation and do not advance waveDelay.
            if(currentImage == null)
                continue;

            // Animate all elements with a small delay between them
            SequenceAnimator seqAnim = new SequenceAnimator();
            // The pause makes the images appear in a wave; with seven elements the delays run 0,
            // 50, ... 300 ms, each followed by a 150 ms scale-in.
            seqAnim.addAnimator(new Pause(getApp().getGlobalTimer(), waveDelay * 50));
            seqAnim.addAnimator(
                    getApp().getAnimationBuilder().getScaleElementFromCenterAnimator(
                            currentImage, 150));

            parallelAnimator.addAnimator(seqAnim);
            waveDelay ++;
        }
        // The whole expression is scheduled as one parallel animation.
        getAnimExecutor().scheduleAnimation(parallelAnimator);
    }

    /**
     * Hides every sign and number image and clears the sign images, so no part of a shorter next
     * expression shows leftovers. The write positions are reset as well.
     */
    private void resetDisplayedExpression() {
        seqInnerIterator = 0;
        signSeqIterator = 0;
        numberIterator = 0;

        for(int i = 0; i< signImageSeq.length; i++) {
            for(int j = 0; j< signImageSeq[i].length; j++) {
                // The null check covers the unfilled slots [0][2] and [4][2].
                if(signImageSeq[i][j] != null) {
                    signImageSeq[i][j].setVisibility(View.GONE);
                    signImageSeq[i][j].setImageResource(0);
                }
            }
        }
        for(int i = 0; i< numberImages.length; i++) {
            // Number images are only hidden, not cleared; displayExpression sets a new image
            // before showing one again.
            numberImages[i].setVisibility(View.GONE);
        }
    }

    /**
     * Handles the player's own tap. answer is a button index 0..3 and responseTime is in
     * milliseconds. A match with the expression's correct index counts as correct.
     */
    protected void showMyResult(final int answer, final long responseTime) {

        // Only an open question moves to WAITING; a later call leaves the state as it is.
        if(state == TYPING) {
            // first time answering, user answered
            state = WAITING;
        }

        // Stops the question timeout from also sending a dummy response.
        responseSent = true;
        final boolean correct = (answer == currentExpression.getCorrectAnswerIndex());

        scoreBoard.setSoundsEnabled(false);
        if(correct) {
            gameProgressView.setSolved();
        }

        // restore removed answers
        if(removedIndex1 != removedIndex2 || removedIndex1 != -2 || removedIndex2 != -2) {
            animationExecutor.scheduleAnimation(getRestoreRemovedAnswersAnimator());
        }

        // display results
        AbstractAnimator animator;
        // A correct answer gets the full result display with its time, while a wrong one gets only
        // the short box.
        if (correct) {
            animator = getShowBlueResultAnimator(responseTime, correct);
        }
        else {
            animator = getShowBlueResultShortAnimator(correct);
        }

        // send response to server
        animator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                controller.sendMessage(new ArithmeticsExpressionResponse(answer, responseTime));
            }
        });

        // play sound
        animator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (correct) {
                    getApp().getSoundManager().playCorrect();
                }
                else {
                    getApp().getSoundManager().playWrong();
                }
            }
        });
        getAnimExecutor().scheduleAnimation(animator);
    }

    /**
     * Shrinks the two buttons named by removedIndex1 and removedIndex2 in parallel over 300 ms.
     * Both indexes must lie in 0..3 when this is built and when it starts.
     */
    private AbstractAnimator getRemoveWrongAnswersAnimator() {
        final ParallelAnimator parallelAnimator = new ParallelAnimator();

        AbstractAnimator buttonAnimator = getAnimBuilder().getScaleElementToCenter(answerButtons[removedIndex1], 300);
        buttonAnimator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Clicks are blocked as soon as shrinking starts, so a removed answer cannot be
                // chosen during the animation.
                answerButtons[removedIndex1].setClickable(false);
            }
        });
        parallelAnimator.addAnimator(buttonAnimator);

        buttonAnimator = getAnimBuilder().getScaleElementToCenter(answerButtons[removedIndex2], 300);
        buttonAnimator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                answerButtons[removedIndex2].setClickable(false);
            }
        });
        parallelAnimator.addAnimator(buttonAnimator);

        return parallelAnimator;
    }

    /**
     * Grows both removed buttons back over 300 ms and makes them clickable again only when the
     * animation ends.
     */
    private AbstractAnimator getRestoreRemovedAnswersAnimator() {
        final ParallelAnimator parallelAnimator = new ParallelAnimator();

        AbstractAnimator buttonAnimator;
        buttonAnimator = getAnimBuilder().getScaleElementFromCenterAnimator(
                answerButtons[removedIndex1], 300);
        parallelAnimator.addAnimator(buttonAnimator);
        buttonAnimator = getAnimBuilder().getScaleElementFromCenterAnimator(
                answerButtons[removedIndex2], 300);
        parallelAnimator.addAnimator(buttonAnimator);

        parallelAnimator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The fields are read when the animation ends, so they must still hold valid
                // indexes at that time.
                answerButtons[removedIndex1].setClickable(true);
                answerButtons[removedIndex2].setClickable(true);
            }
        });

        return parallelAnimator;
    }

    /**
     * Builds the closing animation: progress circles 0..7, the result views, the expression frame
     * and the help kit all hide at once. Each answer button shrinks in turn.
     */
    private AbstractAnimator getHideButtonsAnimator() {
        final ParallelAnimator buttonAnim = new ParallelAnimator();
        for(int i = 0; i< 8; i++) {
            buttonAnim.addAnimator(gameProgressView.getHideGameCircle(getAnimBuilder(), i, HideButtonsAnimationDuration / 2));
        }
        buttonAnim.addAnimator(getHideResultsAnimator());
        buttonAnim.addAnimator(getApp().getAnimationBuilder().getScaleElementToCenter(expressionHolder, HideButtonsAnimationDuration / 2));
        buttonAnim.addAnimator(getHideHelpKitAnimator());

        for (int i = 0; i < answerButtons.length; ++i) {
            SequenceAnimator animator = new SequenceAnimator();
            // Staggers the buttons: button i waits (i+1)*50 ms, so 50, 100, 150 and 200 ms, then
            // shrinks over 250 ms.
            animator.addAnimator(new Pause(getApp().getGlobalTimer(), (i + 1) * 50));
            animator.addAnimator(getApp().getAnimationBuilder().getScaleElementToCenter(
                    answerButtons[i], HideButtonsAnimationDuration / 2));
            buttonAnim.addAnimator(animator);
        }
        return buttonAnim;
    }

    @Override
    protected void hideContent(int currentPassedTime) {
        if (currentPassedTime < 500) {
            return;
        }
        if (currentPassedTime >= 750) {
            getAnimExecutor().scheduleAnimation(new Pause(getApp().getGlobalTimer(), currentPassedTime - 750));
        }
        getAnimExecutor().scheduleAnimation(getHideButtonsAnimator());
    }
}
