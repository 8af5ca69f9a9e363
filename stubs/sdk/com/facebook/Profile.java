// Stand-in for the Facebook SDK profile of the signed-in user.
package com.facebook;

import java.util.ArrayList;

public final class Profile {
    private static Profile current;

    public static Profile getCurrentProfile() {
        return current;
    }

    /**
     * Trackers are told at once, even of an unchanged profile; the SDK reports only changes.
     */
    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        for (ProfileTracker tracker : new ArrayList<>(ProfileTracker.live)) {
            tracker.onCurrentProfileChanged(old, profile);
        }
    }
}
