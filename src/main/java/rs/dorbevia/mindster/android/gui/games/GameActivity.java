/*
 * Runs the game screen: onCreate wires the score board, status bar and containers, builds the shop
 * and token dialogs in a shared overlay, and registers the message handlers. It then sends
 * ResumeGame when the intent asks to reconnect, or GameReadyToStart otherwise. A
 * StartControllerEvent picks a game view by controller name and schedules a slide animation that
 * swaps it in. GameSequenceFinished, or a GameResumed that carries an end status, replaces the
 * current view with a result view. currentGameView is the shared state these paths read and
 * replace, and listener registration is paired between onResume and onPause.
 */
package rs.dorbevia.mindster.android.gui.games;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.PlayerController;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.communication.MessageHandler;
import rs.dorbevia.mindster.android.gui.ControlledView;
import rs.dorbevia.mindster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.mindster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.mindster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.ViewAnimator;
import rs.dorbevia.mindster.android.gui.dialog.DialogBasic;
import rs.dorbevia.mindster.android.gui.dialog.DialogBuyTokens;
import rs.dorbevia.mindster.android.gui.dialog.DialogShop;
import rs.dorbevia.mindster.android.gui.games.arithmetics.ArithmeticsView;
import rs.dorbevia.mindster.android.gui.games.bank.BankView;
import rs.dorbevia.mindster.android.gui.games.mastermind.MastermindView;
import rs.dorbevia.mindster.android.gui.games.memory.MemoryView;
import rs.dorbevia.mindster.android.gui.games.mynumber.MyNumberView;
import rs.dorbevia.mindster.android.gui.widget.SquareSizedImageView;
import rs.dorbevia.mindster.android.payment.GooglePayment;
import rs.selvavik.communication.message.GameAvailable;
import rs.selvavik.communication.message.GameResumed;
import rs.selvavik.communication.message.ResumeGame;
import rs.selvavik.communication.message.StartControllerEvent;
import rs.selvavik.player.message.GameReadyToStart;
import rs.selvavik.player.message.GameSequenceFinished;
import rs.selvavik.player.message.LogOffDone;

public class GameActivity extends BaseActivity {

    private FrameLayout gameContainer;

    private ControlledView currentGameView;
    private ScoreBoardVersion2 scoreBoard;
    private PlayerController playerController;
    private RelativeLayout animationContainer;
    private SquareSizedImageView raysImage;
    private FrameLayout dialogContainer;
    private DialogShop shopDialog;
    private DialogBuyTokens tokensDialog;
    private StatusBar statusBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getApp().isInitialized()) {
            getApp().restartApplication(this);
        }
        playerController = getApp().getPlayerController();

        setContentView(R.layout.game_activity_version_2);
        // setDialogs adds its overlay to getRootViewGroup(), so the root must be set before
        // setDialogs runs below.
        setRootViewGroup((ViewGroup) findViewById(R.id.bottom_container));
        scoreBoard = (ScoreBoardVersion2) findViewById(R.id.semafor);
        // Relies on playerController having been fetched above, since it supplies the game
        // sequence start event.
        scoreBoard.initScoreboard(playerController.getGameSequenceStartedEvent(),
                getApp().getSessionUser().getInfo(), getApp());
        statusBar = (StatusBar) findViewById(R.id.status_bar);
        gameContainer = (FrameLayout) findViewById(R.id.game_container);
        animationContainer = (RelativeLayout) findViewById(R.id.animation_container);
        raysImage = (SquareSizedImageView) findViewById(R.id.rays_image);
        setDialogs();

        // Handlers are registered before either start message is sent below, so replies to it have
        // a handler to reach.
        buildMessagesHandler();
        boolean reconnect = false;
        final Bundle bundle = getIntent().getExtras();
        // A missing bundle or a missing key both count as false, so only an explicit true takes
        // the resume path.
        if (bundle != null && bundle.getBoolean("reconnect", false)) {
            reconnect = true;
        }
        if (reconnect) {
            playerController.sendMessage(new ResumeGame());
            getApp().clarAllGameControllers();
        } else {
            playerController.sendMessage(new GameReadyToStart());
            getApp().getTracker().trackAction(GameActivity.this, "game_started");
        }
        refreshConnectionStatus();
    }

    /**
     * Builds one full-screen overlay, a black tint with 0xC0 alpha (about 75% opaque), that holds
     * both dialogs and starts hidden. Both the back listener and the close button of the shop
     * dialog route to closeShopDialog, and its header opens the tokens dialog on top.
     */
    private void setDialogs() {
        dialogContainer = new FrameLayout(GameActivity.this);
        dialogContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialogContainer.setBackgroundColor(Color.parseColor("#C0000000"));
        getRootViewGroup().addView(dialogContainer);
        dialogContainer.setVisibility(View.GONE);

        shopDialog = (DialogShop) getApp().getDialogBuilder().buildBuyHelpDialog(this, 0);
        dialogContainer.addView(shopDialog.getContentHolder());
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShopDialog();
            }
        };
        shopDialog.setOnBackListener(listener);
        shopDialog.addCloseButtonListener(listener);

        shopDialog.setHeaderAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTokensDialog();
            }
        });
        shopDialog.setInvisible();
        setTokensDialog();
    }

    private void setTokensDialog() {
        // The request can return null, in which case nothing is added here and showTokensDialog
        // retries it on first use.
        tokensDialog = ((GooglePayment) getPayment()).requestBuyTokensDialog();
        if (tokensDialog == null) {
            return;
        }
        dialogContainer.addView(tokensDialog.getContentHolder());
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeTokensDialog();
            }
        };
        tokensDialog.setOnBackListener(listener);
        tokensDialog.addCloseButtonListener(listener);
        tokensDialog.setInvisible();
    }

    @Override
    public void onPause() {
        // Mirrors onResume, which registers before super.onResume, so no messages are delivered to
        // a paused activity.
        playerController.unregisterListener(this);
        super.onPause();
    }

    private void buildMessagesHandler() {
        registerHandler(StartControllerEvent.class, new MessageHandler<StartControllerEvent>() {
            @Override
            public void onMessage(final StartControllerEvent event) {
                // The constant is compared first, so a null controller name matches no branch, and
                // any unknown name leaves the screen unchanged.
                if ("MemoryController".equals(event.getControllerName())) {
                    getAnimExecutor().scheduleAnimation(getChangeGameViewAnimator(new MemoryView(GameActivity.this, scoreBoard,
                            statusBar)));
                } else if ("BankController".equals(event.getControllerName())) {
                    getAnimExecutor().scheduleAnimation(getChangeGameViewAnimator(new BankView(GameActivity.this, scoreBoard,
                            statusBar)));
                } else if ("MyNumberController".equals(event.getControllerName())) {
                    getAnimExecutor().scheduleAnimation(getChangeGameViewAnimator(new MyNumberView(GameActivity.this, scoreBoard,
                            statusBar)));
                } else if ("ArithmeticsController".equals(event.getControllerName())) {
                    getAnimExecutor().scheduleAnimation(getChangeGameViewAnimator(new ArithmeticsView(GameActivity.this, scoreBoard,
                            statusBar)));
                } else if ("MastermindController".equals(event.getControllerName())) {
                    getAnimExecutor().scheduleAnimation(getChangeGameViewAnimator(new MastermindView(GameActivity.this, scoreBoard,
                            statusBar)));
                }
            }
        });
        registerHandler(GameSequenceFinished.class, new MessageHandler<GameSequenceFinished>() {
            @Override
            public void onMessage(final GameSequenceFinished event) {
                scoreBoard.stopTimerIfRunning();
                showGameResult(event);
            }
        });
        registerHandler(GameResumed.class, new MessageHandler<GameResumed>() {
            @Override
            public void onMessage(final GameResumed event) {
                // A null endStatus means no result to show. Otherwise building the result view is
                // posted to the main looper so it runs on the UI thread.
                if (event.endStatus != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showGameResult(event.endStatus);
                        }
                    });
                }
            }
        });
        registerHandler(GameAvailable.class, new MessageHandler<GameAvailable>() {
            @Override
            public void onMessage(final GameAvailable event) {
                // Drops the current view from the container, clears the app's game controllers,
                // and asks the server to resume, which repeats the reconnect path of onCreate.
                if (currentGameView != null) {
                    gameContainer.removeView(currentGameView);
                }
                getApp().clarAllGameControllers();
                playerController.sendMessage(new ResumeGame());
            }
        });
        registerHandler(LogOffDone.class, new MessageHandler<LogOffDone>() {
            @Override
            public void onMessage(final LogOffDone event) {
                showDialog(getApp().getDialogBuilder().buildKickOffDialog(GameActivity.this));
            }
        });
    }

    /**
     * Builds, without starting, a parallel slide. The width is read when the animator is built:
     * with a width of 1080, the new view moves from x 1080 to 0 while the old one moves from 0 to
     * -1080. The new view is added only when the animation starts. The old view is removed and
     * destroyed, and currentGameView reassigned, only at the end, so until then back presses still
     * reach the old view.
     */
    public AbstractAnimator getChangeGameViewAnimator(final GameView gameView) {
        final int width = gameContainer.getWidth();
        ParallelAnimator changeViewAnimator = new ParallelAnimator();
        changeViewAnimator.setDuration(1000);
        if (currentGameView != null) {
            changeViewAnimator.addAnimator(new ViewAnimator(currentGameView, new TranslateAnimation(0, -width, 0, 0), 500,
                    false, true));
        }
        changeViewAnimator.addAnimator(new ViewAnimator(gameView, new TranslateAnimation(width, 0, 0, 0), 500, false, true));
        // MemoryView keeps its status bar in place, while every other view slides it out to the
        // left along with the old view.
        if (!(gameView instanceof MemoryView)) {
            changeViewAnimator.addAnimator(new ViewAnimator(gameView.statusBar, new TranslateAnimation(0, -width, 0, 0), 500, false,
                    true));
        }
        changeViewAnimator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                gameContainer.addView(gameView);
            }
        });
        changeViewAnimator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                gameView.statusBar.setVisibility(View.INVISIBLE);
                if (currentGameView != null) {
                    gameContainer.removeView(currentGameView);
                    currentGameView.onDestroy();
                }
                currentGameView = gameView;
            }
        });

        return changeViewAnimator;
    }

    /**
     * Stops the timer, then removes and destroys any current game view. If the shop dialog is
     * attached, its content is detached and shopDialog is set to null, so closeShopDialog no
     * longer reports it open. The result view is added at once, and currentGameView points to it
     * directly rather than after an animation.
     */
    public void showGameResult(final GameSequenceFinished event) {
        scoreBoard.stopTimerIfRunning();
        if (currentGameView != null) {
            gameContainer.removeView(currentGameView);
            currentGameView.onDestroy();
            if (shopDialog != null && shopDialog.getContentHolder() != null && shopDialog.getContentHolder().getParent() != null) {
                dialogContainer.removeView(shopDialog.getContentHolder());
                shopDialog = null;
            }
        }

        final ResultViewVersion2 gameView = new ResultViewVersion2(this, scoreBoard, statusBar, event);
        // Waits until the result view has been laid out. The listener removes itself first, so it
        // runs only once.
        gameView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                removeGlobalListener(gameView.getViewTreeObserver(), this);
                // On an equal score the content is held back until the dialog's OK or back is
                // pressed, while one point is counted up for ME when event.winner is set,
                // otherwise for OPPONENT.
                if (event.equalScore) {
                    final DialogBasic dialog = getApp().getDialogBuilder().buildEqualScoreDialog(GameActivity.this);
                    final View.OnClickListener dialogListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.close();
                            gameView.showContent(event);
                        }
                    };
                    dialog.addCenterButton(R.string.dialogs_action_ok, dialogListener);
                    dialog.setOnBackListener(dialogListener);
                    showDialog(dialog);
                    AbstractAnimator animator;
                    if (event.winner) {
                        animator = scoreBoard.getCountUpPointsAnimator(GameController.ME, 1);
                    } else {
                        animator = scoreBoard.getCountUpPointsAnimator(GameController.OPPONENT, 1);
                    }
                    getAnimExecutor().scheduleAnimation(animator);
                } else {
                    gameView.showContent(event);
                }
            }
        });
        gameContainer.addView(gameView);
        // Interaction is disabled with NO_ACTIVE, since the result view is not a playable game.
        gameView.animateEnableGameInteraction(GameView.NO_ACTIVE);
        currentGameView = gameView;
        getApp().getTracker().trackAction(GameActivity.this, "game_finished");
    }

    public RelativeLayout getAnimationContainer() {
        return animationContainer;
    }

    public View getRaysImage() {
        return raysImage;
    }

    @Override
    public void onResume() {
        playerController.registerListener(this);
        super.onResume();
        refreshConnectionStatus();
    }

    /**
     * Back is handled in order: the tokens dialog, then the shop dialog, then the game view. Only
     * when none consumes it are pending animations cancelled and the exit dialog shown.
     */
    @Override
    public void onBackPressed() {
        if (closeTokensDialog()) {
            return;
        }
        if (closeShopDialog()) {
            return;
        }
        if (currentGameView != null && currentGameView.onBackConsumed()) {
            return;
        }
        getAnimExecutor().cancel();
        showDialog(getApp().getDialogBuilder().buildExitGameDialog(this));
    }

    /**
     * A ViewTreeObserver that is no longer alive throws IllegalStateException on removal, so the
     * listener is only removed from a live one.
     */
    public void removeGlobalListener(final ViewTreeObserver observer, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Fills the shop with the gold token count and the counts of two storage items, each
     * defaulting to 0 when absent, then reveals the overlay that setDialogs left hidden.
     */
    public void showShopDialog() {
        shopDialog.setCounts(getApp().getPlayerController().getPlayerInfo().getGoldTokens(), playerController.getStorageItem(106000L,
                0L).count, playerController.getStorageItem(101000L, 0L).count);
        shopDialog.setVisible();
        dialogContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Retries the lazy creation if the first request returned null. If it is still null, nothing
     * is shown. The overlay's visibility is not touched here, so it depends on the shop having
     * been opened.
     */
    public void showTokensDialog() {
        if (tokensDialog == null) {
            setTokensDialog();
        }
        if (tokensDialog != null) {
            tokensDialog.setTokenCount(getApp().getPlayerController().getPlayerInfo().getGoldTokens());
            tokensDialog.setVisible();
        }
    }

    /**
     * Returns true only when the shop was visible, so onBackPressed stops there. Closing the shop
     * also hides the whole overlay.
     */
    @Override
    public boolean closeShopDialog() {
        if (shopDialog != null && shopDialog.isVisible()) {
            shopDialog.cancelPlayingAnimations();
            dialogContainer.setVisibility(View.GONE);
            shopDialog.setInvisible();
            return true;
        }
        return false;
    }

    /**
     * Hides only the tokens dialog and leaves the overlay visible, so the shop underneath stays on
     * screen.
     */
    public boolean closeTokensDialog() {
        if (tokensDialog != null && tokensDialog.isVisible()) {
            tokensDialog.setInvisible();
            return true;
        }
        return false;
    }
}
