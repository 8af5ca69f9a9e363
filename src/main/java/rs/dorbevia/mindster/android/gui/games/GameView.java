/*
 * Base for game screens: it ties a score board, status bar and help kit panel to the current game
 * controller, reacts to game messages, and builds the animations for results, points, bonuses and
 * the intro slide. The constructor takes an animation executor from the activity and makes a
 * second one for interaction fades. Unless registration is disabled, it registers with the
 * controller and sends a ReadyEvent. Score, FinishGame, opponent connection and StartGame messages
 * update the board, start the transition timer whose timeout sends GameFinished, or slide the
 * intro out. The result containers, bonus views, help kit, intro and inner container are never
 * assigned here, so they must be set before any builder that reads their size or visibility runs.
 */
package rs.dorbevia.mindster.android.gui.games;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.TimeoutHandlerIF;
import rs.dorbevia.mindster.android.communication.MessageHandler;
import rs.dorbevia.mindster.android.gui.ControlledView;
import rs.dorbevia.mindster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.mindster.android.gui.animation.AnimationExecutor;
import rs.dorbevia.mindster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.mindster.android.gui.animation.Pause;
import rs.dorbevia.mindster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.mindster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.ViewAnimator;
import rs.dorbevia.mindster.android.gui.widget.ResultContainer;
import rs.dorbevia.mindster.android.util.Locator;
import rs.selvavik.communication.message.FinishGame;
import rs.selvavik.communication.message.GameFinished;
import rs.selvavik.communication.message.GameIntroFinished;
import rs.selvavik.communication.message.HelpKitRequest;
import rs.selvavik.communication.message.ReadyEvent;
import rs.selvavik.communication.message.Score;
import rs.selvavik.communication.message.StartGame;
import rs.selvavik.player.message.OpponentLeftGame;
import rs.selvavik.player.message.OpponentResumedGame;
import rs.selvavik.player.store.Item;

/**
 * 
 * This class represents base view for the other game views to extend from.
 * It provides helper methods to control score board view and helpkit, for 
 * example displaying results, appearance and disappearance of the helpkit.
 * 
 */
public class GameView extends ControlledView {
    protected static final int MEMORY = 0;
    protected static final int BANK = 1;
    protected static final int MY_NUMBER = 2;
    protected static final int ARITHMETICS = 3;
    protected static final int MASTERMIND = 2;
    
    // who is active player
    public static final int NO_ACTIVE = -1;
    /**
     * Values for the activePlayer argument, which the interaction methods pass straight to
     * scoreBoard.setActivePlayer.
     */
    public static final int ME = 0;
    public static final int OPPONENT = 1;
    public static final int SAME_PLAYER = 2;
    
    /**
     * Parsed once from ARGB hex strings. animateDisableGameInteraction paints the top container
     * with BLUR_COLOR when glass is on and GLASS_COLOR when it is off;
     * animateEnableGameInteraction always restores GLASS_COLOR.
     */
    protected static int BLUR_COLOR = Color.parseColor("#90000000");
    protected static int GLASS_COLOR = Color.parseColor("#00000000");
    
    /**
     * True while the tinted overlay is shown. Together with the top container's clickable flag, it
     * lets the disable method skip repeated calls with the same glass setting. A true value also
     * makes the next enable play the my-turn sound.
     */
    protected boolean isBlur = false;
    
    protected ScoreBoardVersion2 scoreBoard;
    protected HelpKitVersion2 helpKit;
    protected RelativeLayout gameTopContainer;
    protected StatusBar statusBar;
    
    /**
     * Timeout callback that the FinishGame handler hands to the transition timer. It reads the
     * controller field when it fires, not when it is built.
     */
    protected TimeoutHandlerIF gameFinalization;
    
    protected AnimationExecutor animationExecutor;
    
    /**
     * Runs the fade-in of the blur glass and the score board containers.
     */
    protected AnimationExecutor interactionAnimationExecutor;
    
    /**
     * Slid in from the right and made visible by getChangeGameIntroAnimator as the intro slides
     * out.
     */
    protected ViewGroup gameInnerContainer;
    
    protected long currentQuestionStartTimestamp;
    protected GameController controller;
    
    /**
     * Full containers show correctness and elapsed time; the short ones show only the result icon.
     * Red is the opponent's side, matching the Score handler, which stores opponentPoints as red.
     */
    protected ResultContainer redResultsContainer;
    protected ResultContainer redShortResultsContainer;
    
    protected ResultContainer blueResultsContainer;
    protected ResultContainer blueShortResultsContainer;
    
    /**
     * The blue bonus view slides in from the left edge and the red one from the right edge, each
     * by its own width.
     */
    protected View redBonusView;
    protected View blueBonusView;
    
    /**
     * Slid off to the left and removed from this view when the game starts.
     */
    protected TransitionView gameIntro;
    
    /**
     * Only calls the parent constructor. No controller, score board, status bar or executors are
     * set up here.
     */
    public GameView(Context context) {
        super(context);
    }
    
    /**
     * Registers with the current game controller by delegating with disableRegistration set to
     * false.
     */
    public GameView(GameActivity parentActivity, ScoreBoardVersion2 scoreBoard, StatusBar statusBar) {
        this(parentActivity, scoreBoard, statusBar, false);
    }
    
    public GameView(GameActivity parentActivity, ScoreBoardVersion2 scoreBoard, StatusBar statusBar, boolean disableRegistration) {
        super(parentActivity);
        
        this.scoreBoard = scoreBoard;
        this.statusBar = statusBar;
        animationExecutor = parentActivity.getAnimExecutor();
        interactionAnimationExecutor = new AnimationExecutor("interaction-animator", getApp());
        // The cast requires game_top_container to be a RelativeLayout. Its clickable flag is the
        // state that the enable and disable interaction methods test and set: clickable means
        // interaction is disabled.
        gameTopContainer = (RelativeLayout) parentActivity.findViewById(R.id.game_top_container);
        gameFinalization = new TimeoutHandlerIF() {
            
            @Override
            public void onTimeout() {
                controller.sendMessage(new GameFinished());
            }
        };
        
        // The listener is registered before ReadyEvent is sent, so replies to that event reach
        // this view. When registration is disabled, controller stays null and the constructor
        // sends nothing.
        if (!disableRegistration) {
            this.controller = getApp().getCurrentGameController();
            this.controller.registerListener(this);
            controller.sendMessage(new ReadyEvent());
        }
    }
    
    /**
     * Adds this view's message handlers to the parent's; each registration maps a message class to
     * a callback on this view.
     */
    @Override
    protected void buildHandlers() {
        super.buildHandlers();
        
        registerHandler(Score.class, new MessageHandler<Score>() {

            @Override
            public void onMessage(Score m) {
                // The local player's points go to blue and the opponent's to red. Both the stored
                // value and the visible text are updated.
                scoreBoard.setBluePoints(m.points);
                scoreBoard.getBluePointsHolder().setText(m.points + "");
                scoreBoard.setRedPoints(m.opponentPoints);
                scoreBoard.getRedPointsHolder().setText(m.opponentPoints + "");
            }
            
        });
        
        registerHandler(FinishGame.class, new MessageHandler<FinishGame>() {

            @Override
            public void onMessage(FinishGame m) {
                // Both branches start the same transition timer with the same finalization
                // callback; only the status text differs. If calculateClientTimeout gives zero or
                // less, setTransitionGameState starts no timer, so GameFinished is not sent from
                // here.
                if (!m.lastGameInSequence) {
                    setTransitionGameState(getResources().getString(R.string.game_status_wait_next_game), 
                            controller.calculateClientTimeout(m), gameFinalization);
                }
                else {
                    setTransitionGameState(getResources().getString(R.string.game_status_complete), 
                            controller.calculateClientTimeout(m), gameFinalization);
                }
            }
            
        });
        
        registerHandler(OpponentLeftGame.class, new MessageHandler<OpponentLeftGame>() {

            @Override
            public void onMessage(OpponentLeftGame m) {
                scoreBoard.setOpponentConnection(false);
            }
            
        });
        
        registerHandler(OpponentResumedGame.class, new MessageHandler<OpponentResumedGame>() {

            @Override
            public void onMessage(OpponentResumedGame m) {
                scoreBoard.setOpponentConnection(true);
            }
            
        });
        
        registerHandler(StartGame.class, new MessageHandler<StartGame>() {

            @Override
            public void onMessage(StartGame m) {
                // Slides the intro out and the game content in, then records the concrete
                // subclass's simple name as a tracked action.
                getAnimExecutor().scheduleAnimation(getChangeGameIntroAnimator());
                getApp().getTracker().trackAction(getParentActivity(), GameView.this.getClass().getSimpleName());
            }
            
        });
    }
    
    /**
     * Each unregistration is null-guarded because the context-only constructor, or disabled
     * registration, leaves controller null, and helpKit may never have been set. The help kit is
     * removed from both the game and player controllers before the parent teardown.
     */
    @Override
    public void onDestroy() {
        if (controller != null) {
            controller.unregisterListener(this);
        }
        if (helpKit != null) {
            if (controller != null) {
                controller.unregisterListener(helpKit);
            }
            application.getPlayerController().unregisterListener(helpKit);
        }
        super.onDestroy();
    }
    
    /**
     * Uses a softTimeout of 2, exact timing and no timeout handler.
     */
    public void setGameState(int gameStateResourceId, int timeout) {
        setGameState(getResources().getString(gameStateResourceId), timeout, 2, true);
    }
    
    public void setGameState(int gameStateResourceId, int timeout, boolean exactTimeout) {
        setGameState(getResources().getString(gameStateResourceId), timeout, 2, exactTimeout);
    }
    
    public void setGameState(String gameState, int timeout, int softTimeout, boolean exactTimeout) {
        setGameState(gameState, timeout, softTimeout, null, exactTimeout);
    }
    
    public void setGameState(int gameStateResourceId, int timeout, int softTimeout, TimeoutHandlerIF timeoutHandler,
            boolean exactTimeout) {
        setGameState(getResources().getString(gameStateResourceId), timeout, softTimeout, timeoutHandler, exactTimeout);
    }
    
    /**
     * A timeout of zero or less leaves the timer untouched and only changes the status text; for
     * example, setGameState(id, 0) just updates the label.
     */
    public void setGameState(String gameState, int timeout, int softTimeout, TimeoutHandlerIF timeoutHandler,
            boolean exactTimeout) {
        if (timeout > 0) {
            scoreBoard.startTimer(timeout, timeoutHandler, exactTimeout);
        }
        statusBar.setStatus(gameState);
    }
    
    /**
     * Unlike setGameState, a positive timeout also calls hideContent with the same value, so
     * subclasses can hide their content for the length of the transition.
     */
    public void setTransitionGameState(String gameState, int timeout, TimeoutHandlerIF timeoutHandler) {
        if (timeout > 0) {
            scoreBoard.startTransitionTimer(timeout, timeoutHandler);
            hideContent(timeout);
        }
        statusBar.setStatus(gameState);
    }
    
    /**
     * Hook for subclasses, called only from setTransitionGameState with a positive timeout.
     */
    protected void hideContent(int timeout) {
        // empty method
    }
    
    /**
     * Returns early unless interaction is currently disabled (the container is clickable), so
     * repeated enables do nothing, not even an active-player update. Otherwise it sets the active
     * player, makes the container non-clickable and transparent, and re-enables score interaction.
     */
    protected void animateEnableGameInteraction(int activePlayer) {
        if (!gameTopContainer.isClickable()) {
            return;
        }
        if (isBlur) {
            getApp().getSoundManager().playMyTurn();
        }
        scoreBoard.setActivePlayer(activePlayer);
        gameTopContainer.setClickable(false);
        isBlur = false;
        gameTopContainer.setBackgroundColor(GLASS_COLOR);
        scoreBoard.enableScoreInteraction();
    }
    
    /**
     * The active player is always updated first. The early return happens only when interaction is
     * already disabled with the same glass setting. For example, if interaction was disabled
     * without glass and this is called with enableGlass true, it goes on to apply the tint and
     * fade. Without glass, it only makes the container clickable and transparent, with no
     * animation.
     */
    protected void animateDisableGameInteraction(int activePlayer, boolean enableGlass) {
        scoreBoard.setActivePlayer(activePlayer);
        
        if (gameTopContainer.isClickable() && isBlur == enableGlass) {
            return;
        }
        
        gameTopContainer.setClickable(true);
        isBlur = enableGlass;
        gameTopContainer.setBackgroundColor(enableGlass ? BLUR_COLOR : GLASS_COLOR);
        scoreBoard.disableScoreInteraction(enableGlass);
        
        if (!enableGlass) {
            return;
        }
        
        // The container and both score board fades go from transparent to opaque together over 200
        // ms.
        ParallelAnimator p = new ParallelAnimator();
        
        p.addAnimator(new ViewAnimator(gameTopContainer, new AlphaAnimation(0, 1), 200, false));
        p.addAnimator(scoreBoard.getBlueFadeContainerAnimator(0, 1, 200, false));
        p.addAnimator(scoreBoard.getRedFadeContainerAnimator(0, 1, 200, false));
        
        interactionAnimationExecutor.scheduleAnimation(p);
    }
    
    /**
     * Builds the flying points badge in the activity's root view group at the given screen
     * location, using the blue background and BLUE_PLAYER; the red variant below uses the red
     * ones.
     */
    protected AbstractAnimator getBluePointsAnimator(int[] location, int points) {
        return getAnimBuilder().buildAddPointsAnimatorVersion2(getParentActivity().getRootViewGroup(), 
                R.color.semafor_blue_background, points, location, scoreBoard, ScoreBoardVersion2.BLUE_PLAYER); 
    }
    
    protected AbstractAnimator getRedPointsAnimator(int[] location, int points) {
        return getAnimBuilder().buildAddPointsAnimatorVersion2(getParentActivity().getRootViewGroup(), 
                R.color.semafor_red_background, points, location, scoreBoard, ScoreBoardVersion2.RED_PLAYER);
    } 
    
    /**
     * Starts from Locator's location for v. It moves x left by half the badge width and right by
     * anim_points_move, then centres the badge vertically on v. Example: x 100, badge width 40 and
     * move 10 give 90; view height 60 and badge height 30 add 15 to y.
     */
    protected int[] getPointsLeftPosition(View v) {
        int[] position = Locator.getLocation(v);
        position[0] -= getDimen(R.dimen.anim_points_width)/2;
        position[0] += getDimen(R.dimen.anim_points_move);
        position[1] += (v.getHeight() - getDimen(R.dimen.anim_points_height))/2;
        return position;
    }
    
    /**
     * Same computation as the one-argument version, then subtracts margin from x, which moves the
     * badge further left.
     */
    protected int[] getPointsLeftPosition(View v, int margin) {
        int[] position = Locator.getLocation(v);
        position[0] -= getDimen(R.dimen.anim_points_width)/2;
        position[0] += getDimen(R.dimen.anim_points_move);
        position[0] -= margin;
        position[1] += (v.getHeight() - getDimen(R.dimen.anim_points_height))/2;
        return position;
    }
    
    /**
     * Right-edge anchor with zero margin.
     */
    protected int[] getPointsRightPosition(View v) {
        return getPointsRightPosition(v, 0);
    }
    
    /**
     * Anchors at v's right edge: x plus width, minus half the badge width, minus anim_points_move,
     * plus margin. Example: x 100, width 200, badge 40, move 10 and margin 8 give 100 + 200 - 20 -
     * 10 + 8 = 278. The vertical centring matches the left version.
     */
    protected int[] getPointsRightPosition(View v, int margin) {
        int[] position = Locator.getLocation(v);
        position[0] += v.getWidth();
        position[0] -= getDimen(R.dimen.anim_points_width)/2;
        position[0] -= getDimen(R.dimen.anim_points_move);
        position[0] += margin;
        position[1] += (v.getHeight() - getDimen(R.dimen.anim_points_height))/2;
        return position;
    }
    
    /**
     * The cast truncates toward zero; for example, 12.7 px becomes 12.
     */
    protected int getDimen(int id) {
        return (int) getResources().getDimension(id);
    }
    
    /**
     * Returns true only after sending a HelpKitRequest. The cost is only compared with the stored
     * count here, not deducted. If the item exists but its count is too low (for example, count 2
     * and cost 3), the shop dialog opens and false is returned. A missing item just returns false.
     */
    protected boolean requestHelp(int cost) {
        Item helpKitItem = getApp().getPlayerController().getStorageItem(106000L, 0L);
        
        if (helpKitItem == null || helpKitItem.count < cost) {
            if (helpKitItem != null && helpKitItem.count < cost) {
                ((GameActivity) parentActivity).showShopDialog();
            }
            return false;
        }
        controller.sendMessage(new HelpKitRequest());
        return true;
    }
    
    /**
     * Both toggle visibility at once with no animation and need helpKit to be assigned.
     */
    public void showHelpKit() {
        helpKit.setVisibility(View.VISIBLE);
    }
    
    public void hideHelpKit() {
        helpKit.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Slides the kit in from help_kit_translate_distance to the left over 250 ms, slowing down. It
     * becomes visible at the start of the slide, so it appears already at its offset.
     */
    public AbstractAnimator getShowHelpKitAnimator() {
        TranslateAnimation showAnimation = new TranslateAnimation(
                -getResources().getDimension(R.dimen.help_kit_translate_distance),
                0.0f, 0, 0.0f);
        showAnimation.setInterpolator(new LinearOutSlowInInterpolator());
        AbstractAnimator animator = new ViewAnimator(helpKit,
                showAnimation, 250, false, true);
        animator.addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                helpKit.setVisibility(View.VISIBLE);
            }
            
        });

        return animator;
    }
    
    /**
     * Slides the kit left by helpkit_w over 250 ms, speeding up. It is set INVISIBLE once the
     * slide ends, so it stays hidden after the translation is over.
     */
    public AbstractAnimator getHideHelpKitAnimator() {
        TranslateAnimation hideAnimation = new TranslateAnimation(0,
                - getResources().getDimension(R.dimen.helpkit_w), 0.0f, 0.0f);
        hideAnimation.setInterpolator(new FastOutLinearInInterpolator());

        AbstractAnimator hideAnimator = new ViewAnimator(helpKit,
                hideAnimation, 250, false, true);
        hideAnimator.addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                helpKit.setVisibility(View.INVISIBLE);
            }
            
        });
        
        return hideAnimator;
    }
    
    /**
     * The offset is the intro's current width, so the intro must already be laid out. Example:
     * with width 720, the intro moves from 0 to -720 while the inner container and status bar
     * enter from 720 to 0, each over 500 ms in a group whose duration is set to 1000. The content
     * is made visible at the start; the intro is removed at the end.
     */
    public AbstractAnimator getChangeGameIntroAnimator() {
        int offset = gameIntro.getWidth();
        ParallelAnimator p = new ParallelAnimator();
        p.setDuration(1000);
        p.addAnimator(new ViewAnimator(gameIntro,
                new TranslateAnimation(0, -offset, 0, 0.0f), 500, false, true));
        p.addAnimator(new ViewAnimator(gameInnerContainer,
                new TranslateAnimation(offset, 0.0f, 0, 0.0f),
                500, false, true));
        p.addAnimator(new ViewAnimator(statusBar,
                new TranslateAnimation(offset, 0.0f, 0, 0.0f),
                500, false, true));
        
        p.addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                gameInnerContainer.setVisibility(View.VISIBLE);
                statusBar.setVisibility(View.VISIBLE);
            }
            
        });
        
        p.addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                removeView(gameIntro);
            }
            
        });
        
        return p;
    }
    
    /**
     * Once the intro animation ends, the controller is sent GameIntroFinished.
     */
    protected void startGameIntro(int gameIntroConstant, int descriptionText) {
        AbstractAnimator introAnimation = 
                gameIntro.getIntroAnimation(gameIntroConstant, getApp(), descriptionText);
        introAnimation.addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                controller.sendMessage(new GameIntroFinished());
            }
            
        });
        getAnimExecutor().scheduleAnimation(introAnimation);
    }
    
    /**
     * Only the opponent's red result is revealed here. It uses the full container with elapsed
     * time when the answer is correct, and the icon-only container when it is wrong. The points
     * animation is then queued, and its positions come from both result containers' signs.
     */
    protected void showOpponentsResult(final int bluePoints, final int blueBonusPoints, final int redPoints, final int redBonusPoints, 
            final boolean opponentCorrect, final long opponentTimeElapsed) {
        redResultsContainer.setResult(opponentCorrect, opponentTimeElapsed);
        getAnimExecutor().scheduleAnimation((opponentCorrect) ? 
                getShowRedResultAnimator(opponentTimeElapsed, opponentCorrect) 
                : getShowRedResultShortAnimator(opponentCorrect));
        
        
        // The bonus animation is scheduled from the points animation's end listener rather than
        // now, so bonuses always follow the points.
        AbstractAnimator displayPointsAnimator = getShowPointsAnimator(bluePoints, redPoints);

        displayPointsAnimator.addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                getAnimExecutor().scheduleAnimation(
                        getShowBonusPointsAnimator(blueBonusPoints, redBonusPoints));
            }
            
        });
        getAnimExecutor().scheduleAnimation(displayPointsAnimator);
    }
    
    /**
     * Slides in from the left by the container's width over 250 ms. The result and visibility are
     * set when the slide starts, so the container fills only as it appears.
     */
    protected AbstractAnimator getShowBlueResultAnimator(final long timeElapsed, final boolean correct) {
        AbstractAnimator animator;
        int offset = -blueResultsContainer.getWidth();
        TranslateAnimation translateAnimation = new TranslateAnimation(offset, 0, 0, 0);
        translateAnimation.setInterpolator(new FastOutSlowInInterpolator());

        animator = new ViewAnimator(blueResultsContainer, translateAnimation,
                250, false);

        animator.addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                blueResultsContainer.setResult(correct, timeElapsed);
                blueResultsContainer.setVisibility(View.VISIBLE);
            }

        });
        return animator;
    }
    
    /**
     * Icon-only version: it shows correctness without elapsed time, set when the slide starts.
     */
    protected AbstractAnimator getShowBlueResultShortAnimator(final boolean correct) {
        AbstractAnimator animator;
        int offset = -blueResultsContainer.getWidth();
        TranslateAnimation translateAnimation = new TranslateAnimation(offset, 0, 0, 0);
        translateAnimation.setInterpolator(new FastOutSlowInInterpolator());

        animator = new ViewAnimator(blueShortResultsContainer, translateAnimation,
                250, false);

        animator.addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                blueShortResultsContainer.setVisibility(View.VISIBLE);
                blueShortResultsContainer.setResultIconOnly(correct);
            }

        });
        return animator;
    }
    
    /**
     * Mirror of the blue animator: it enters from the right using a positive offset.
     */
    protected AbstractAnimator getShowRedResultAnimator(final long opponentTimeElapsed, final boolean opponentCorrect) {
        AbstractAnimator animator;
        int offset = redResultsContainer.getWidth();
        TranslateAnimation translateAnimation = new TranslateAnimation(offset, 0, 0, 0);

        animator = new ViewAnimator(redResultsContainer, translateAnimation,
                250, false);

        animator.addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                redResultsContainer.setResult(opponentCorrect, opponentTimeElapsed);
                redResultsContainer.setVisibility(View.VISIBLE);
            }

        });
        return animator;
    }
    
    /**
     * Icon-only red version; the icon and visibility are set when the slide starts.
     */
    protected AbstractAnimator getShowRedResultShortAnimator(final boolean opponentCorrect) {
        AbstractAnimator animator;
        int offset = redResultsContainer.getWidth();
        TranslateAnimation translateAnimation = new TranslateAnimation(offset, 0, 0, 0);

        animator = new ViewAnimator(redShortResultsContainer, translateAnimation,
                250, false);

        animator.addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                redShortResultsContainer.setVisibility(View.VISIBLE);
                redShortResultsContainer.setResultIconOnly(opponentCorrect);
            }

        });
        return animator;
    }
    
    /**
     * 150 ms slide in from the left by the view's width, made visible at the start.
     */
    protected AbstractAnimator getShowBlueBonusView() {
        TranslateAnimation showAnimation = new TranslateAnimation(
                -blueBonusView.getWidth(), 0.0f, 0, 0.0f);
        
        showAnimation.setInterpolator(new FastOutSlowInInterpolator());
        
        AbstractAnimator animator = new ViewAnimator(blueBonusView,
                showAnimation, 150, false);
        animator.addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                blueBonusView.setVisibility(View.VISIBLE);
            }
            
        });
        
        return animator;
    }
    
    /**
     * 150 ms slide out to the left, then set INVISIBLE so the view stays hidden after the
     * translation ends.
     */
    protected AbstractAnimator getHideBlueBonusView() {
        TranslateAnimation hideAnimation = new TranslateAnimation(0,
                -blueBonusView.getWidth(), 0.0f, 0.0f);
        hideAnimation.setInterpolator(new FastOutLinearInInterpolator());

        AbstractAnimator hideAnimator = new ViewAnimator(blueBonusView,
                hideAnimation, 150, false);
        hideAnimator.addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                blueBonusView.setVisibility(View.INVISIBLE);
            }
            
        });
        return hideAnimator;
    }
    
    /**
     * Mirror of the blue show animator: it enters from the right edge by its own width.
     */
    protected AbstractAnimator getShowRedBonusView() {
        TranslateAnimation showAnimation = new TranslateAnimation(
                redBonusView.getWidth(), 0.0f, 0, 0.0f);
        
        AbstractAnimator animator = new ViewAnimator(redBonusView, showAnimation,
                150, false);
        
        animator.addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                redBonusView.setVisibility(View.VISIBLE);
            }
            
        });
        
        return animator;
    }
    
    /**
     * Mirror of the blue hide animator: it exits to the right and becomes INVISIBLE at the end.
     */
    protected AbstractAnimator getHideRedBonusView() {
        TranslateAnimation hideAnimation = new TranslateAnimation(0, 
                redBonusView.getWidth(), 0.0f, 0.0f);
        hideAnimation.setInterpolator(new FastOutLinearInInterpolator());
        
        AbstractAnimator hideAnimator = new ViewAnimator(redBonusView,
                hideAnimation, 150, false);
        
        hideAnimator.addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                redBonusView.setVisibility(View.INVISIBLE);
            }
            
        });
        return hideAnimator;
    }
    
    /**
     * Only containers that are currently VISIBLE get an animator, so if nothing is shown the
     * returned group is empty. Each animator hides its container at the end.
     */
    protected AbstractAnimator getHideResultsAnimator() {
        final ParallelAnimator animation = new ParallelAnimator();
        
        // Blue slides out to the left and red to the right, each by its full container's width.
        TranslateAnimation blueAnimation = new TranslateAnimation(0,
                -blueResultsContainer.getWidth(), 0, 0);
        blueAnimation.setInterpolator(new FastOutLinearInInterpolator());
        TranslateAnimation redAnimation = new TranslateAnimation(0,
                redResultsContainer.getWidth(), 0, 0);
        redAnimation.setInterpolator(new FastOutLinearInInterpolator());

        if (blueResultsContainer.getVisibility() == View.VISIBLE) {
            AbstractAnimator blueAnimator = new ViewAnimator(blueResultsContainer,
                        blueAnimation, 250, false);
            blueAnimator.addAnimationListener(new EndAnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    blueResultsContainer.setVisibility(View.INVISIBLE);
                }
                
            });
            animation.addAnimator(blueAnimator);
        }
        
        if (blueShortResultsContainer.getVisibility() == View.VISIBLE) {
            AbstractAnimator blueShortAnimator = new ViewAnimator(blueShortResultsContainer,
                        blueAnimation, 250, false);
            blueShortAnimator.addAnimationListener(new EndAnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    blueShortResultsContainer.setVisibility(View.INVISIBLE);
                }
                
            });
            animation.addAnimator(blueShortAnimator);
        }
        
        if (redResultsContainer.getVisibility() == View.VISIBLE) {
            AbstractAnimator redAnimator = new ViewAnimator(redResultsContainer,
                        redAnimation, 250, false); 
            redAnimator.addAnimationListener(new EndAnimationListener() {

                @Override
                public void onAnimationEnd(Animation anim) {
                    redResultsContainer.setVisibility(View.INVISIBLE);
                }
                
            });
            animation.addAnimator(redAnimator);
        }
        
        if (redShortResultsContainer.getVisibility() == View.VISIBLE) {
            AbstractAnimator redShortAnimator = new ViewAnimator(redShortResultsContainer,
                        redAnimation, 250, false); 
            redShortAnimator.addAnimationListener(new EndAnimationListener() {

                @Override
                public void onAnimationEnd(Animation anim) {
                    redShortResultsContainer.setVisibility(View.INVISIBLE);
                }
                
            });
            animation.addAnimator(redShortAnimator);
        }
        
        return animation; 
    }
    
    /**
     * Blue and red run in parallel, with red delayed by a leading 50 ms pause. A side with zero or
     * negative points gets a 50 ms pause instead of a badge. The blue badge sits right of the blue
     * result sign plus the margin; the red badge sits left of the red sign minus the margin.
     */
    protected AbstractAnimator getShowPointsAnimator(int bluePoints, int redPoints) {
        final ParallelAnimator parallelAnimation = new ParallelAnimator();

        AbstractAnimator blueAnimation = bluePoints > 0 ? getBluePointsAnimator(
                getPointsRightPosition(blueResultsContainer.getResultSign(), 
                        (int) getResources().getDimension(R.dimen.points_animation_margin)), bluePoints) 
                : new Pause(getApp().getGlobalTimer(), 50);
        parallelAnimation.addAnimator(blueAnimation);

        SequenceAnimator redAnimationSeq = new SequenceAnimator();
        redAnimationSeq.addAnimator(new Pause(getApp().getGlobalTimer(), 50));
        
        AbstractAnimator redAnimation = redPoints > 0 ? getRedPointsAnimator(
                getPointsLeftPosition(redResultsContainer.getResultSign(),
                        (int) getResources().getDimension(R.dimen.points_animation_margin)), redPoints)
                : new Pause(getApp().getGlobalTimer(), 50);

        redAnimationSeq.addAnimator(redAnimation);
        parallelAnimation.addAnimator(redAnimationSeq);
        return parallelAnimation;
    }
    
    /**
     * For the chosen side, the bonus view slides in, the points badge flies from beside it, there
     * is a 500 ms hold, and the view slides out. Example: blue 0 and red 5 runs the red sequence;
     * if both are zero or less, the sequence returned is empty.
     */
    protected AbstractAnimator getShowBonusPointsAnimator(int bluePoints, int redPoints) {
        final int duration = 500;
        
        // only one side's bonus is shown; blue takes precedence
        SequenceAnimator interleave = new SequenceAnimator();
        
        if (bluePoints > 0) {
            interleave.addAnimator(getShowBlueBonusView());
            interleave.addAnimator(getBluePointsAnimator(
                    getPointsRightPosition(blueBonusView, 
                            (int) getResources().getDimension(R.dimen.points_animation_margin)), bluePoints));
            interleave.addAnimator(new Pause(getApp().getGlobalTimer(), duration));
            interleave.addAnimator(getHideBlueBonusView());
        }
        else if (redPoints > 0) {
            interleave.addAnimator(getShowRedBonusView());
            interleave.addAnimator(getRedPointsAnimator(
                    getPointsLeftPosition(redBonusView, 
                            (int) getResources().getDimension(R.dimen.points_animation_margin)), redPoints));
            interleave.addAnimator(new Pause(getApp().getGlobalTimer(), duration));
            interleave.addAnimator(getHideRedBonusView());
        }

        return interleave;
    }
}
