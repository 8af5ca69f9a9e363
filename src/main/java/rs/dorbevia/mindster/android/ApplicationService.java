/*
 * Builds, once at process start, the shared services that activities reach through the getters.
 * These are the properties loaded from the assets, the default font, the locale, the Facebook SDK,
 * a socket adapter wired both ways to its message transporter, the managers, one shared timer and
 * a composite analytics tracker. Server events enter through pushMessageToController, which
 * creates controllers from start events and routes each event by controller id through one map.
 * The player controller must exist before any game controller is created. releaseResources and
 * restartApplication tear this state down, and restartApplication also ends the process after
 * scheduling a relaunch.
 */
package rs.dorbevia.mindster.android;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Properties;
import java.util.Timer;

import rs.dorbevia.mindster.android.analytics.CompositeEventTracker;
import rs.dorbevia.mindster.android.analytics.EventTrackerIF;
import rs.dorbevia.mindster.android.analytics.FBEventTracker;
import rs.dorbevia.mindster.android.analytics.FirebaseEventTracker;
import rs.dorbevia.mindster.android.analytics.LocalEvenTracker;
import rs.dorbevia.mindster.android.communication.Controller;
import rs.dorbevia.mindster.android.communication.SocketAdapter;
import rs.dorbevia.mindster.android.facebook.ImageManager;
import rs.dorbevia.mindster.android.gui.LoadingActivity;
import rs.dorbevia.mindster.android.gui.animation.AnimationCreator;
import rs.dorbevia.mindster.android.gui.dialog.DialogBuilder;
import rs.dorbevia.mindster.android.gui.games.GameController;
import rs.dorbevia.mindster.android.gui.games.arithmetics.ArithmeticsController;
import rs.dorbevia.mindster.android.gui.games.bank.BankController;
import rs.dorbevia.mindster.android.gui.games.mastermind.MastermindController;
import rs.dorbevia.mindster.android.gui.games.memory.MemoryController;
import rs.dorbevia.mindster.android.gui.games.mynumber.MyNumberController;
import rs.dorbevia.mindster.android.util.LocaleManager;
import rs.selvavik.communication.message.ReadyEvent;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.communication.message.StartControllerEvent;
import rs.selvavik.communication.message.StopControllerEvent;

public class ApplicationService extends Application {

    private SocketAdapter commAdapter;
    private MessageTransaporter messageTransaporter;
    private LoginManager loginManager;
    private SoundManager soundManager;
    private ImageManager imageManager;
    private SessionUser sessionUser;
    private Properties properties;
    private UserPreferences userPreferences;
    private DialogBuilder dialogBuilider;
    private AnimationCreator animationBuilder;

    private PlayerController playerController;
    private GameController currentGameController;
    private EventTrackerIF tracker;
    /**
     * Maps controller id to controller and holds the player controller plus the live game
     * controllers. pushMessageToController routes by this map and falls back to the player
     * controller when an id is not present.
     */
    private HashMap<String, Controller> controllers = new HashMap<>();
    /**
     * Only stored and read through its accessor pair here; nothing in this class acts on it.
     */
    private boolean isEventBulkProcessing = false;

    private ClientLogger clientLogger;

    private DimensionManager dimensionManager;
    private FriendsManager friendsManager;

    private Timer globalTimer;

    /**
     * Set by setInitialized, which BaseActivity calls when authentication is done. isInitialized()
     * also requires live player, session and connection state, so this flag alone never makes it
     * true.
     */
    private boolean isInitialized = false;

    private Typeface defaultFont;

    @Override
    public void onCreate() {
        super.onCreate();

        // The properties have to load first because the locale and getPublicKey read them. An
        // IOException is rethrown unchecked, so startup stops when the asset cannot be read.
        try {
            InputStream inputStream = getResources().getAssets().open("global.properties");
            properties = new Properties();
            properties.load(inputStream);
            inputStream.close();
        } catch (IOException e) {
            throw new RuntimeException("Failed to open microlog property file");
        }

        defaultFont = Typeface.createFromAsset(getAssets(), "fonts/JandaManateeSolid_5.ttf");
        // Published to the static field before the AnimationCreator instance is built further
        // down.
        AnimationCreator.DefaultFont = defaultFont;

        // Falls back to "sr" when the properties have no global.locale entry.
        LocaleManager.loadLocal(properties.getProperty("global.locale", "sr"));

        FacebookSdk.sdkInitialize(this.getApplicationContext());
        AppEventsLogger.activateApp(this);

        commAdapter = new SocketAdapter();
        // The adapter and the transporter refer to each other: the transporter gets the adapter
        // and this service, then the adapter is handed back the transporter.
        messageTransaporter = new MessageTransaporter(commAdapter, this);
        commAdapter.setMessageTransaporter(messageTransaporter);
        imageManager = new ImageManager(getResources());
        sessionUser = new SessionUser();
        soundManager = new SoundManager(getApplicationContext());
        userPreferences = new UserPreferences(this);
        loginManager = new LoginManager(this);
        clientLogger = new ClientLogger();
        dialogBuilider = new DialogBuilder(getResources());
        dimensionManager = new DimensionManager();
        friendsManager = new FriendsManager();

        // The false argument makes the timer thread non-daemon. The same timer is shared with
        // AnimationCreator and exposed through getGlobalTimer.
        globalTimer = new Timer("global-timer", false);

        animationBuilder = new AnimationCreator(getResources(), soundManager, globalTimer);
        // The three trackers are added to one composite, and that composite is the single tracker
        // returned by getTracker.
        CompositeEventTracker composite = new CompositeEventTracker(this);
        composite.addTracker(new FBEventTracker(this));
        composite.addTracker(new FirebaseEventTracker(this));
        composite.addTracker(new LocalEvenTracker());
        tracker = composite;

        // Runs last, so the tracker field is already assigned when the deferred callback uses it.
        setUpFacebookReferralTrackingHandler();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files as soon as the base context exists, before onCreate loads
        // any classes from them.
        MultiDex.install(this);
    }

    public PlayerController getPlayerController() {
        return playerController;
    }

    public GameController getCurrentGameController() {
        return currentGameController;
    }

    /**
     * A "PlayerController" name sets the session user id, registers a new player controller and
     * answers with a ReadyEvent. The five game names each build the matching game controller with
     * the event's id and firstPlaying flag. For example, "BankController" creates a
     * BankController, registers it and forwards the start event to the player controller. For an
     * unlisted name, currentGameController is left as it was. The game branches require
     * playerController to be set already.
     */
    public void createController(StartControllerEvent startControllerEvent) {
        if ("PlayerController".equals(startControllerEvent.getControllerName())) {
            getSessionUser().setId(startControllerEvent.playerId);
            playerController = new PlayerController(startControllerEvent.getControllerId(), this);
            playerController.setMessageTransporter(messageTransaporter);
            controllers.put(playerController.getId(), playerController);
            playerController.sendMessage(new ReadyEvent());
            return;
        }
        if ("MemoryController".equals(startControllerEvent.getControllerName())) {
            currentGameController = new MemoryController(startControllerEvent.getControllerId(), startControllerEvent.firstPlaying);
        } else if ("BankController".equals(startControllerEvent.getControllerName())) {
            currentGameController = new BankController(startControllerEvent.getControllerId(), startControllerEvent.firstPlaying);
        } else if ("MyNumberController".equals(startControllerEvent.getControllerName())) {
            currentGameController = new MyNumberController(startControllerEvent.getControllerId(), startControllerEvent.firstPlaying);
        } else if ("MastermindController".equals(startControllerEvent.getControllerName())) {
            currentGameController = new MastermindController(startControllerEvent.getControllerId(), startControllerEvent.firstPlaying);
        } else if ("ArithmeticsController".equals(startControllerEvent.getControllerName())) {
            currentGameController = new ArithmeticsController(startControllerEvent.getControllerId(), startControllerEvent.firstPlaying);
        }
        // The new game controller gets the transporter and this service, and is put in the map
        // before its start event goes to the player controller.
        if (currentGameController != null) {
            currentGameController.setMessageTransporter(messageTransaporter);
            currentGameController.setApplicationService(this);
            controllers.put(currentGameController.getId(), currentGameController);
            playerController.pushEvent(startControllerEvent);
        }
    }

    public void setInitialized() {
        isInitialized = true;
    }

    /**
     * True only when the flag is set, the player controller and its player info exist, the adapter
     * is not disconnected and the session user has info. Any one failing makes it false.
     */
    public boolean isInitialized() {
        return isInitialized && playerController != null && playerController.getPlayerInfo() != null &&
               !commAdapter.isDisconnected() && getSessionUser() != null && getSessionUser().getInfo() != null;
    }

    public boolean isEventBulkProcessing() {
        return isEventBulkProcessing;
    }

    public void setEventBulkProcessing(boolean isEventBulkProcessing) {
        this.isEventBulkProcessing = isEventBulkProcessing;
    }

    public Typeface getDefaultFont() {
        return defaultFont;
    }

    public SocketAdapter getSocketAdapter() {
        return commAdapter;
    }

    public MessageTransaporter getMessageTransporter() {
        return messageTransaporter;
    }

    public LoginManager getLoginManager() {
        return loginManager;
    }

    public SessionUser getSessionUser() {
        return sessionUser;
    }

    public ImageManager getImageManager() {
        return imageManager;
    }

    public Properties getProperties() {
        return properties;
    }

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public ClientLogger getLogger() {
        return clientLogger;
    }

    public DialogBuilder getDialogBuilder() {
        return dialogBuilider;
    }

    public AnimationCreator getAnimationBuilder() {
        return animationBuilder;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public DimensionManager getDimensionManager() {
        return dimensionManager;
    }

    public FriendsManager getFriendsManager() {
        return friendsManager;
    }

    public Timer getGlobalTimer() {
        return globalTimer;
    }

    public EventTrackerIF getTracker() {
        return tracker;
    }

    /**
     * Drops every game controller but puts the player controller back, so events keep reaching it.
     * Requires playerController to be non-null.
     */
    public void clarAllGameControllers() {
        controllers.clear();
        controllers.put(playerController.getId(), playerController);
    }

    /**
     * Unlike clarAllGameControllers, this also removes the player controller from the map and
     * finalizes it. It then disconnects the socket and resets the image and session state.
     */
    public void releaseResources() {
        controllers.clear();
        if (playerController != null) {
            playerController.finalizeController();
        }
        commAdapter.disconnect();
        imageManager.reset();
        sessionUser.reset();
    }

    /**
     * Builds a PendingIntent for LoadingActivity, with FLAG_IMMUTABLE added on Android 12 and
     * later, where a mutability flag is mandatory. FLAG_CANCEL_CURRENT replaces any earlier intent
     * with the same request code. An RTC alarm 100 ms ahead relaunches the app after System.exit
     * kills this process.
     */
    public void restartApplication(BaseActivity currentActivity) {
        Intent i = new Intent(this, LoadingActivity.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = android.app.PendingIntent.getActivity(this, 123456, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            pendingIntent = android.app.PendingIntent.getActivity(this, 123456, i, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
        if (currentActivity != null) {
            currentActivity.finish();
        }
        System.exit(0);
    }

    /**
     * The order matters. A StartControllerEvent first creates and registers its controller, so the
     * same event can then be routed by id. Unknown ids go to the player controller when there is
     * one. A StopControllerEvent is delivered first, then its controller is finalized and removed,
     * so it sees its own stop.
     */
    public void pushMessageToController(ServerEvent message) {
        if (message.toString() != null) {
            Log.i("Received:", message.toString());
        }
        if (message instanceof StartControllerEvent) {
            createController((StartControllerEvent) message);
        }
        if (controllers.get(message.getControllerId()) != null) {
            controllers.get(message.getControllerId()).pushEvent(message);
        } else {
            if (playerController != null) {
                playerController.pushEvent(message);
            }
        }
        if (message instanceof StopControllerEvent && controllers.get(message.getControllerId()) != null) {
            controllers.get(message.getControllerId()).finalizeController();
            controllers.remove(message.getControllerId());
        }
    }

    /**
     * Returns null when global.publicKey is absent from the properties.
     */
    public String getPublicKey() {
        return properties.getProperty("global.publicKey");
    }

    /**
     * Logs the Base64 form of a SHA digest of each signing certificate of this package. If the
     * package or the algorithm cannot be found, nothing is logged.
     */
    public void printFBHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo("rs.dorbevia.mindster.android", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * The completion handler runs asynchronously after the SDK's fetch. An install source is
     * tracked only when the target URI carries a "name" query parameter.
     */
    private void setUpFacebookReferralTrackingHandler() {
        // if the app was installed via a deferred deeplink, retrieve
        // the deeplink URL and track the install source
        AppLinkData.fetchDeferredAppLinkData(this,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        // the "name" query parameter of the target URI identifies the referrer
                        if (appLinkData != null && appLinkData.getTargetUri() != null) {
                            Log.i("DEBUG_FACEBOOK_SDK", "AppLinkData is " + appLinkData.getArgumentBundle().toString());
                            Uri uri = appLinkData.getTargetUri();
                            if (uri != null) {
                                String referrerName = uri.getQueryParameter("name");
                                if (referrerName != null) {
                                    tracker.trackInstallSource(ApplicationService.this, referrerName);
                                }
                            }

                        } else {
                            Log.i("DEBUG_FACEBOOK_SDK", "AppLinkData is Null");
                        }
                    }
                });
    }

    public String getMobAdBanerId() {
        return "ca-app-pub-0000000000000000/0000000000";
    }
}
