/*
 * Serves as the abstract base for app screens, tying each one to the shared ApplicationService. It
 * forwards Facebook login lifecycle calls, sets up payment, routes server events through a
 * MessageListener and listens for connection changes only while resumed. Dialogs are shown one at
 * a time through activeDialog, with a backlog behind it. A preemptive dialog jumps ahead and
 * pushes the current one back to the front, and an "over" dialog can sit on top of the active one.
 * Every show and hide is scheduled on the animation executor against the root view group, so
 * subclasses must call setRootViewGroup before any dialog is shown.
 */
package rs.dorbevia.mindster.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import java.util.LinkedList;

import rs.dorbevia.mindster.android.communication.ConnectionListener;
import rs.dorbevia.mindster.android.communication.MessageHandler;
import rs.dorbevia.mindster.android.communication.MessageListener;
import rs.dorbevia.mindster.android.communication.MessageListenerIF;
import rs.dorbevia.mindster.android.gui.animation.AnimationExecutor;
import rs.dorbevia.mindster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.mindster.android.gui.dialog.DialogBasic;
import rs.dorbevia.mindster.android.login.FacebookLoginAccount;
import rs.dorbevia.mindster.android.payment.DummyPayment;
import rs.dorbevia.mindster.android.payment.GooglePayment;
import rs.dorbevia.mindster.android.payment.Payment;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.message.PurchaseRegistred;

public abstract class BaseActivity extends Activity implements ConnectionListener, MessageListenerIF {

    /**
     * GooglePayment when supportPayment() returns true, which is the base default, otherwise
     * DummyPayment.
     */
    private Payment payment;

    protected MessageListener listener = new MessageListener();
    protected FacebookLoginAccount facebookAccount;
    protected SurfaceView animationSurface;
    protected AnimationExecutor animExecutor;
    protected DialogBasic activeDialog;
    protected RelativeLayout activeDialogBg;
    protected DialogBasic activeDialogOver;
    protected RelativeLayout activeDialogOverBg;
    /**
     * Dialogs waiting to be shown, taken from the front. Preemption puts the displaced active
     * dialog back at the front.
     */
    protected LinkedList<DialogBasic> dialogsBacklog = new LinkedList<>();
    protected ViewGroup activityContainer;
    /**
     * Stays 0 until the first connection break seen by this activity, so onConnectionEstablished
     * tracks a resume only after a real break.
     */
    protected long lastConnectionBrake = 0;
    /**
     * Non-null while the reconnection dialog is up. This keeps refreshConnectionStatus from
     * building a second one, and tells it what to close once the connection is back.
     */
    protected DialogBasic reconnectionDialog;

    /**
     * Set on every pause and kept across recreation through the saved state. onResume then forces
     * a connection break.
     */
    protected boolean forceRestart = false;

    /**
     * Holds the position given to showDialogOverLayout, so the hide animation can reuse it.
     */
    protected int[] activeDialogOverPosition = new int[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The account must be set here, since the later lifecycle callbacks forward to it.
        facebookAccount = getApp().getLoginManager().getFacebookAccount();
        facebookAccount.onCreate();

        configurePayment();

        // Restored from saved state, so a recreated activity still forces the connection break on
        // resume.
        forceRestart = savedInstanceState != null ? savedInstanceState.getBoolean("force_restart") : false;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

        // Makes the volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        animExecutor = new AnimationExecutor(this.getClass().getName(), getApp());

        activeDialogBg = new RelativeLayout(this);
        activeDialogBg.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // ARGB colour: black with alpha 0xC0 (192 of 255, about 75% opaque) dims the screen behind
        // a dialog.
        activeDialogBg.setBackgroundColor(Color.parseColor("#C0000000"));

        activeDialogOverBg = new RelativeLayout(this);
        activeDialogOverBg.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        activeDialogOverBg.setBackgroundColor(Color.parseColor("#C0000000"));

        animationSurface = new SurfaceView(this);
        animationSurface.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The surface is drawn above the window and uses a transparent format, so animations
        // render over dialogs while the content stays visible.
        animationSurface.setZOrderOnTop(true);
        animationSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);

        // Purchase confirmations from the server are passed to the payment set up by
        // configurePayment above.
        registerHandler(PurchaseRegistred.class, new MessageHandler<PurchaseRegistred>() {
            @Override
            public void onMessage(PurchaseRegistred event) {
                payment.purchaseRegistered(event.transactionId, event.tokens);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (facebookAccount != null) {
            facebookAccount.onDestroy();
        }
    }

    public ApplicationService getApp() {
        return (ApplicationService) getApplication();
    }

    /**
     * Adds the shared animation surface to the given group. Calling this twice fails, because a
     * view that already has a parent cannot be added again.
     */
    protected void setRootViewGroup(ViewGroup viewGroup) {
        activityContainer = viewGroup;
        activityContainer.addView(getAnimationSurface());
    }

    public ViewGroup getRootViewGroup() {
        return activityContainer;
    }

    public SurfaceView getAnimationSurface() {
        return animationSurface;
    }

    public AnimationExecutor getAnimExecutor() {
        return animExecutor;
    }

    protected final void registerHandler(Class<? extends ServerEvent> eventType, MessageHandler<?> handler) {
        listener.registerHandler(eventType, handler);
    }

    @Override
    public void pushEvent(ServerEvent event) {
        listener.pushEvent(event);
    }

    /**
     * Start new activity and replace current activity transitions with no animation
     */
    public void startActivityWithNoTransition(Intent intent) {
        // Finishes this activity, and overriding the transition with 0, 0 removes the animation
        // between the two screens.
        super.startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Start new activity and replace current activity transitions with default animation
     */
    public void startActivityWithDefaultTransition(Intent intent) {
        super.startActivity(intent);
        finish();
        overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
    }

    /**
     * Start new activity
     */
    public void startNewActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * Returns false both when no dialog is active and while the active one is still animating. It
     * does not advance the backlog; only showNextDialog does that.
     */
    public boolean closeActiveDialogIfShown() {
        if (activeDialog != null && !activeDialog.isAnimating()) {
            getAnimExecutor().scheduleAnimation(
                    getApp().getAnimationBuilder().buildHideDialogAnimator(
                            getRootViewGroup(),
                            activeDialog.getContentHolder(),
                            activeDialogBg
                    )
            );
            activeDialog = null;
            return true;
        }
        return false;
    }

    /**
     * A dialog queued while another is active waits. For example, with A shown, showDialog(B) only
     * queues B until showNextDialog is called.
     */
    public void showDialog(DialogBasic dialog) {
        dialogsBacklog.add(dialog);
        if (activeDialog != null) {
            return;
        }

        showNextDialog();
    }

    /**
     * The dialog's onShow runs only after its show animation ends.
     */
    public void showNextDialog() {
        if (dialogsBacklog.isEmpty()) return;

        final DialogBasic dialog = dialogsBacklog.removeFirst();
        activeDialog = dialog;
        getAnimExecutor().scheduleAnimation(
                getApp().getAnimationBuilder().buildShowDialogAnimator(
                        getRootViewGroup(),
                        dialog.getContentHolder(),
                        activeDialogBg,
                        true
                ).addAnimationListener(new EndAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dialog.onShow(BaseActivity.this);
                    }
                })
        );
    }

    public void showDialogPriemptive(DialogBasic dialog) {
        showDialogPriemptive(dialog, true);
    }

    /**
     * For example, with A active and backlog [B], preempting with C closes any over dialog, hides
     * A, leaves the backlog as [A, B] and shows C. isInterupted goes to the show animator, where
     * showDialog always passes true.
     */
    public void showDialogPriemptive(final DialogBasic dialog, boolean isInterupted) {
        if (activeDialog != null) {
            dialogsBacklog.addFirst(activeDialog);
        }
        closeDialogOverLayout();
        closeActiveDialogIfShown();

        activeDialog = dialog;
        getAnimExecutor().scheduleAnimation(
                getApp().getAnimationBuilder().buildShowDialogAnimator(
                        getRootViewGroup(),
                        dialog.getContentHolder(),
                        activeDialogBg,
                        isInterupted
                ).addAnimationListener(new EndAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dialog.onShow(BaseActivity.this);
                    }
                })
        );
    }

    /**
     * Ignored unless a dialog is active. The back listener and the close button both close only
     * this upper layer.
     */
    public void showDialogOverLayout(DialogBasic dialog, int[] position) {
        if (activeDialog == null) {
            return;
        }

        getAnimExecutor().scheduleAnimation(
                getApp().getAnimationBuilder().buildShowDialogOverAnimator(
                        getRootViewGroup(),
                        dialog.getContentHolder(),
                        activeDialogOverBg,
                        position
                )
        );
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialogOverLayout();
            }
        };
        dialog.setOnBackListener(listener);
        dialog.addCloseButtonListener(listener);

        activeDialogOver = dialog;
        activeDialogOverPosition = position;
    }

    /**
     * Returns true only when both an over dialog and an active dialog exist. The stored position
     * drives the hide animation.
     */
    public boolean closeDialogOverLayout() {
        if (activeDialogOver != null && activeDialog != null) {
            getAnimExecutor().scheduleAnimation(
                    getApp().getAnimationBuilder().buildHideDialogOverAnimator(
                            getRootViewGroup(),
                            activeDialogOver.getContentHolder(),
                            activeDialogOverBg,
                            activeDialogOverPosition
                    )
            );
            activeDialogOver = null;
            return true;
        }
        return false;
    }

    /**
     * Checked in this order: connected, which closes the reconnection dialog and restores sound
     * from the effects setting; reconnecting, which shows that dialog; disconnected, which
     * restarts the whole application.
     */
    protected void refreshConnectionStatus() {
        if (getApp().getSocketAdapter().isConnected()) {
            if (reconnectionDialog != null) {
                reconnectionDialog = null;
                closeDialogOverLayout();
                closeActiveDialogIfShown();
                getApp().getSoundManager().setSoundEnabled(getApp().getUserPreferences().getSettingsEffects() == UserPreferences.SettingOn);
            }
        }

        // Sound is muted while reconnecting and follows the effects setting again once connected.
        // The reconnection dialog is built once, and its non-null reference keeps later calls from
        // stacking duplicates.
        if (getApp().getSocketAdapter().isReconnecting() && reconnectionDialog == null) {
            getApp().getSoundManager().setSoundEnabled(false);
            reconnectionDialog = getApp().getDialogBuilder().buildReconnection(this);
            showDialogPriemptive(reconnectionDialog, false);
        }

        if (getApp().getSocketAdapter().isDisconnected()) {
            {
                getApp().restartApplication(BaseActivity.this);
            }
        }
    }

    protected void configurePayment() {
        if(supportPayment()) {
            payment = new GooglePayment(this);
        } else {
            payment = new DummyPayment();
        }
        // Connects whichever implementation was chosen, with this activity.
        payment.connect(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set on every pause, so any later resume, even a quick one, calls
        // initiateConnectionBrake.
        forceRestart = true; //automatically restart apps if brake happen
        if (facebookAccount != null) {
            facebookAccount.onPause();
        }

        // Removed while paused and added again in onResume, so connection callbacks reach only the
        // activity in front.
        getApp().getSocketAdapter().removeConnectionListener(this);

        getApp().getSoundManager().setSoundEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (facebookAccount != null) {
            facebookAccount.onResume();
        }

        getApp().getSocketAdapter().addConnectionListener(this);

        // Sound stays on only when the effects setting equals SettingOn.
        getApp().getSoundManager().setSoundEnabled(getApp().getUserPreferences().getSettingsEffects() == UserPreferences.SettingOn);

        if (forceRestart) {
            getApp().getSocketAdapter().initiateConnectionBrake();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (facebookAccount != null) {
            facebookAccount.onSaveInstanceState(outState);
        }
        outState.putBoolean("force_restart", forceRestart);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (facebookAccount != null) {
            facebookAccount.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Closes one layer per call: the over dialog if there is one, otherwise the active dialog.
     */
    public void closeDialogs() {
        if (closeDialogOverLayout()) {
            return;
        }

        closeActiveDialogIfShown();
    }

    /**
     * Close open dialogs first; only fall back to default behavior when none is shown
     */
    @Override
    public void onBackPressed() {
        if (closeDialogOverLayout()) {
            return;
        }

        if (closeActiveDialogIfShown()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Re-evaluates the dialogs and sound first. It then tracks a resume only if a break was
     * recorded and refreshes payment on every connection.
     */
    @Override
    public void onConnectionEstablished() {
        refreshConnectionStatus();
        if (lastConnectionBrake != 0) {
            getApp().getTracker().trackAction(this, "connection_resume");
        }
        if(payment != null) {
            payment.refresh();
        }
    }

    /**
     * Releases the shared resources before ending the process.
     */
    public void exitApplication() {
        getApp().releaseResources();
        finish();
        System.exit(0);
    }

    @Override
    public void onConnectionBrake() {
        // Records when the break happened, which later lets onConnectionEstablished track a
        // resume.
        lastConnectionBrake = System.currentTimeMillis();
        getApp().getTracker().trackAction(this, "connection_brake");
        refreshConnectionStatus();
    }

    @Override
    public void onReconnectionFailed() {
        // The failure dialog's button plays a click and then restarts the application.
        View.OnClickListener restartListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApp().getSoundManager().playClick();
                getApp().restartApplication(BaseActivity.this);
            }
        };
        showDialogPriemptive(getApp().getDialogBuilder().buildReconnectionFailed(this, restartListener));
    }

    @Override
    public void onInitConnectionFail(int reasonCode) {
        // The stored server address and port are reset before the problem dialog is shown.
        getApp().getUserPreferences().resetServerIpAndPort();
        showDialogPriemptive(getApp().getDialogBuilder().buildConnectionProblem(this, reasonCode));
    }

    @Override
    public void onRefusedConnection(int reasonCode) {
        // A refused connection also switches the stored login type to no-login.
        getApp().getUserPreferences().setActiveLoginType(UserPreferences.TypeNoLoogin);
        getApp().getUserPreferences().resetServerIpAndPort();
        showDialogPriemptive(getApp().getDialogBuilder().buildServerRefusedConnection(this, reasonCode));
    }

    @Override
    public void onAuthenticationDone() {
        // Only sets the flag; ApplicationService.isInitialized() still checks the player, the
        // session and the connection.
        getApp().setInitialized();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each activity reports its start to the shared tracker.
        getApp().getTracker().startActivity(this);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Should be overridden by activity to provide a wait screen if needed
     */
    public void setWaitScreen() {

    }

    /**
     * Should be overridden by activity to remove the wait screen if needed
     */
    public void removeWaitScreen() {

    }

    public Payment getPayment() {
        return payment;
    }

    /**
     * The base always returns true, so configurePayment picks GooglePayment unless a subclass
     * overrides this. The boxed value is unboxed where it is tested.
     */
    public Boolean supportPayment() {
        return true;
    }

    public boolean closeShopDialog() {
        return true;
    }
}
