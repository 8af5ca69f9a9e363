// Stand-in for the Facebook SDK access token: holds the granted permissions of the signed-in user.
package com.facebook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken current;

    private final Set<String> permissions;

    /**
     * Only permissions; the library's token also holds the token string, app and user ids.
     */
    public AccessToken(Collection<String> permissions) {
        this.permissions = new HashSet<>(permissions);
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        for (AccessTokenTracker tracker : new ArrayList<>(AccessTokenTracker.live)) {
            tracker.onCurrentAccessTokenChanged(old, accessToken);
        }
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
