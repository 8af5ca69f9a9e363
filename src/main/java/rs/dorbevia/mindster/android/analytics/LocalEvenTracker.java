/*
 * Keeps install-source data on the device: the referral is written through UserPreferences. Every
 * other tracking call is a no-op.
 */
package rs.dorbevia.mindster.android.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import rs.dorbevia.mindster.android.UserPreferences;

public class LocalEvenTracker implements EventTrackerIF {

    @Override
    public void trackAction(Context context, String action) {

    }

    @Override
    public void trackProperty(Context context, String p, String v) {

    }

    @Override
    public void startActivity(Activity act) {

    }

    @Override
    public void trackTokenPurchase(String pid, float amount, int tokenCount, String transactionId, String currencyCode) {

    }

    @Override
    public void trackInstallSource(Context context, String source) {
        // A new UserPreferences is built from the passed context on each call; nothing is cached
        // in this tracker.
        UserPreferences userPreferences = new UserPreferences(context);
        userPreferences.setReferral(source);
        Log.i("LocalEvenTracker","Install source:"+source);
    }
}
