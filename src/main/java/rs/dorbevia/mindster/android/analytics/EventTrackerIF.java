/*
 * Declares the analytics calls every tracker backend implements, plus shared event-name strings.
 * Interface fields are implicitly public static final, so callers reach them as
 * EventTrackerIF.GameStarted and similar. Implementations in this package freely leave some calls
 * as empty bodies, so a call only guarantees delivery to backends that act on it.
 */
package rs.dorbevia.mindster.android.analytics;

import android.app.Activity;
import android.content.Context;

public interface EventTrackerIF {

    String TournamentRoomOpened = "tournament_room_opened";
    String TournamentAdClicked = "tournament_ad_click";
    String AchievementRoomOpened = "achievement_room_opened";
    String InnerBannerClicked = "inner_banner_clicked";
    String GameStarted = "game_started";
    String GameFinished = "game_finished";
    String UserPressedLogout = "user_pressed_logout";
    String PurchaseGoogleWidgetOpened = "purchase_google_widget_opened";
    String PurchaseGoogleSuccessful = "purchase_successful";
    String PurchaseGoogleFailed = "purchase_failed";
    String PurchaseGoogleCanceled = "purchase_canceled";
    String PurchaseGoogleIlegalStateException = "purchase_illegal_state_exception";
    String PurchaseGoogleConsumed = "purchase_consumed";
    String PurchaseBuyDialogOpened = "purchase_buy_dialog_opened";
    String NoTokensPlayGameClicked = "notokens_play_game_clicked";
    String PlayGameClicked = "play_game_clicked";
    String ConnectionBrake = "connection_brake";
    String ConnectionResume = "connection_resume";
    String FriendInvite = "friend_invite";

    /**
     * Records a named event; the backends here send only the name, with an empty parameter bundle.
     */
    void trackAction(Context context, String action);
    /**
     * Sets a key/value attribute on the current user, where the backend supports it.
     */
    void trackProperty(Context context, String p, String v);
    void startActivity(Activity act);
    /**
     * Reports a completed token purchase; amount is the price in the currency given by
     * currencyCode.
     */
    void trackTokenPurchase(String pid, float amount, int tokenCount, String transactionId, String currencyCode);
    void trackInstallSource(Context ctx, String source);

}
