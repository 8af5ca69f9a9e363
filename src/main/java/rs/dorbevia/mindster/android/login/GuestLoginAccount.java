/*
 * Account that uses no outside service. Login and logout succeed at once, there are no friends or
 * invites, and the publish methods do nothing. loadUser identifies the guest by the device's
 * ANDROID_ID, or by the passed account name when no usable id exists.
 */
package rs.dorbevia.mindster.android.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.facebook.FriendInfo;
import rs.selvavik.player.message.SignIn;

public class GuestLoginAccount implements LoginAccountIF {
    @Override
    public void login(BaseActivity activity, Bundle extras, LoginCallback callback) {
        callback.onLogin();
    }

    private String computeUniqueDeviceId(Context context) {
        // Settings.Secure.getString returns null when the setting is absent, so the result can be
        // null for that reason too.
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // this ANDROID_ID value is shared by many devices, so it is not unique
        if ("9774d56d682e549c".equals(id))
            return null;
        else
            return id;
    }

    @Override
    public void loadUser(UserLoaderCallback callback, BaseActivity activity, String accountName) {
        if( callback == null ) return;

        String androidId = computeUniqueDeviceId(activity);
        // A usable device id replaces accountName. The chosen value fills both guestId and
        // thirdPartyId, and the user type is marked as guest.
        if (androidId != null) {
            accountName = androidId;
        }
        SignIn signInData = new SignIn(0L, "", accountName);
        signInData.userType = SignIn.TypeGuest;
        signInData.guestId = accountName;
        signInData.thirdPartyId = accountName;
        callback.onUserLoaded(signInData);
    }

    @Override
    public void loadUserFriends(UserFriendsLoaderCallback callback) {
        if( callback == null ) return;
        // Guests always get null lists, as a failed Facebook friends request does.
        callback.onUserFriendsLoaded(null, null);
    }

    @Override
    public void sendInvite(BaseActivity activity, FriendInfo friend) {
        // do nothing
    }

    @Override
    public void logout(LogoutCallback callback) {
        if( callback == null ) return;
        callback.onLogout();
    }

    @Override
    public void publishLeagePlace(Activity activity, int place) {

    }

    @Override
    public void publishNewTitle(Activity activity, int title) {

    }

    @Override
    public void publishFriendMatchWin(Activity activity, String opponentFacebookId, String gender) {

    }
}
