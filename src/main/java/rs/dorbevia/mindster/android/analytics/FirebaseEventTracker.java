/*
 * Sends actions, user properties, the current screen and the install source to Firebase Analytics.
 * Events are logged with empty parameter bundles. The install source becomes the "source" user
 * property. Token purchases are not reported by this backend.
 */
package rs.dorbevia.mindster.android.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import rs.dorbevia.mindster.android.ApplicationService;

public class FirebaseEventTracker implements EventTrackerIF {

    private FirebaseAnalytics firebaseAnalytics;

    public FirebaseEventTracker(ApplicationService app) {
        // getInstance returns the shared Firebase Analytics object for the application context.
        firebaseAnalytics = FirebaseAnalytics.getInstance(app);

    }

    @Override
    public void trackAction(Context context, String action) {
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent(action, bundle);

    }


    @Override
    public void trackProperty(Context context, String p, String v) {
        // Firebase stores p as a user property that is attached to later events.
        firebaseAnalytics.setUserProperty( p, v);
    }

    @Override
    public void startActivity(Activity act) {
        // Names the screen after the activity's simple class name. The null override means
        // Firebase uses the activity's own class as the screen class.
        firebaseAnalytics.setCurrentScreen(act,act.getClass().getSimpleName(), null);
    }

    @Override
    public void trackTokenPurchase(String pid, float amount, int tokenCount, String transactionId, String currencyCode) {

    }

    @Override
    public void trackInstallSource(Context context, String source) {
        // Stored under the fixed key "source", not "$install_source" as in the Facebook tracker.
        firebaseAnalytics.setUserProperty( "source", source);
        Log.i("FirebaseEventTracker","Install source:"+source);
    }
}
