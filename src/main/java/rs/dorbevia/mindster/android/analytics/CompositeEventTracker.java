/*
 * Fans each tracking call out to every EventTrackerIF added through addTracker, in the order they
 * were added. Callers can then hold one tracker while several backends each receive the same
 * event. Delegates are called one after another on the caller's thread. If one delegate throws,
 * the exception leaves the loop, and the trackers after it miss that event.
 */
package rs.dorbevia.mindster.android.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import rs.dorbevia.mindster.android.ApplicationService;

public class CompositeEventTracker implements EventTrackerIF {

    /**
     * Starts empty, so a composite with no added trackers accepts every call and does nothing.
     */
    private ArrayList<EventTrackerIF> trackers;

    public CompositeEventTracker(ApplicationService app) {
        trackers = new ArrayList<>();
    }

    /**
     * Returns this so calls can be chained. Duplicates are not filtered, so adding the same
     * tracker twice makes it receive each event twice.
     */
    public CompositeEventTracker addTracker(EventTrackerIF etif) {
        trackers.add(etif);
        return this;
    }

    @Override
    public void trackAction(Context context, String action) {
        for (EventTrackerIF etif : trackers) {
            etif.trackAction(context, action);
        }

    }

    @Override
    public void trackProperty(Context context, String p, String v) {
        for (EventTrackerIF etif : trackers) {
            etif.trackProperty(context, p, v);
        }

    }

    @Override
    public void startActivity(Activity act) {
        for (EventTrackerIF etif : trackers) {
            etif.startActivity(act);
        }
    }

    /**
     * Passes purchase data through unchanged; each delegate decides whether it reports purchases.
     */
    @Override
    public void trackTokenPurchase(String pid, float amount, int tokenCount, String transactionId, String currencyCode) {
        for (EventTrackerIF etif : trackers) {
            etif.trackTokenPurchase(pid, amount, tokenCount, transactionId, currencyCode);
        }
    }

    @Override
    public void trackInstallSource(Context ctx, String source) {
        for (EventTrackerIF etif : trackers) {
            etif.trackInstallSource(ctx, source);
        }
    }

}
