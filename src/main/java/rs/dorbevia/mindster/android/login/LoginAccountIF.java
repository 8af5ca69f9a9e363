/*
 * Declares what an account provider must do: sign in and out, load the signed-in user and their
 * friends, send invites, and publish a league place, a new title or a friend-match win. Results of
 * the asynchronous calls come back through the nested callback interfaces. A failed user load
 * hands back the Facebook GraphResponse, while a failed login carries no detail.
 */
package rs.dorbevia.mindster.android.login;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.GraphResponse;

import java.util.ArrayList;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.facebook.FriendInfo;
import rs.selvavik.player.message.SignIn;

public interface LoginAccountIF {

  void login(BaseActivity act, Bundle extras, LoginCallback callback);

  void logout(LogoutCallback callback);

  void loadUser(UserLoaderCallback callback, BaseActivity activity, String idFromSettings);

  void loadUserFriends(UserFriendsLoaderCallback callback);

  void sendInvite(BaseActivity activity, FriendInfo friend);

  void publishLeagePlace(Activity activity, int place);

  void publishNewTitle(Activity activity, int title);

  void publishFriendMatchWin(Activity activity, String opponentFacebookId, String gender);

  interface UserLoaderCallback {
    void onUserLoaded(SignIn userDetails);

    void onUserLoadFailed(GraphResponse response);
  }

  interface UserFriendsLoaderCallback {
    void onUserFriendsLoaded(ArrayList<FriendInfo> friendsList, ArrayList<String> mindsterUsers);
  }

  interface LoginCallback {
    void onLogin();

    void onLoginFailed();
  }

  interface LogoutCallback {
    void onLogout();
  }
}
