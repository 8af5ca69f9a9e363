// Stand-in for the Facebook SDK profile tracker: tracks from construction until stopTracking.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {
    static final List<ProfileTracker> live = new ArrayList<>();

    public ProfileTracker() {
        live.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        live.remove(this);
    }
}
