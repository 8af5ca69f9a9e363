/*
 * Sends events and purchases to the Facebook App Events logger. Action names are logged with no
 * parameters. Purchases carry the token count, product id and transaction id. The user id is
 * attached once the player's info is available. Property tracking has an empty body, so install
 * sources reach this backend only as a local log line.
 */
package rs.dorbevia.mindster.android.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

import rs.dorbevia.mindster.android.ApplicationService;

public class FBEventTracker implements EventTrackerIF {

    private AppEventsLogger tracker;
    private ApplicationService app;

    public FBEventTracker(ApplicationService app) {
        // The logger is built from the application context, which the ApplicationService argument
        // supplies.
        tracker = AppEventsLogger.newLogger(app);
        this.app =app;
    }

    @Override
    public void trackAction(Context context, String action) {
        // Empty bundle: only the event name is recorded.
        Bundle parameters = new Bundle();
        tracker.logEvent(action, parameters);
    }

    @Override
    public void trackProperty(Context context, String p, String v) {
    }

    @Override
    public void startActivity(Activity act) {
        // Sets the user id only when both the player controller and its player info exist;
        // otherwise the call has no effect. Concatenation turns the numeric id into text.
        if(app.getPlayerController()!=null &&
                app.getPlayerController().getPlayerInfo()!=null)
            AppEventsLogger.setUserID(""+app.getPlayerController().getPlayerInfo().getPlayerId());
    }

    @Override
    public void trackTokenPurchase(String pid, float amount, int tokenCount, String transactionId, String currencyCode) {
        Bundle parameters = new Bundle();
        parameters.putInt("count", tokenCount);
        parameters.putString("product_id", pid);
        parameters.putString("transaction_id", transactionId);

        // BigDecimal.valueOf takes a double here, so the float is widened first: 0.99f becomes
        // 0.9900000095367432. Currency.getInstance throws for a null code or one that is not an
        // ISO 4217 code.
        tracker.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currencyCode),parameters);
    }

    @Override
    public void trackInstallSource(Context ctx, String source) {
        // Routed through trackProperty, whose body is empty here, so the Log.i call is the only
        // visible effect.
        trackProperty(ctx, "$install_source", source);
        Log.i("FBEventTracker","Install source:"+source);
    }

}
