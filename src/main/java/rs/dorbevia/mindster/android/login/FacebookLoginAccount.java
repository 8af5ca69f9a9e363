/*
 * Implements the account interface with the Facebook SDK. Login and logout go through
 * LoginManager, and the caller's callback waits in a field until the SDK reports back. onCreate
 * must run first, since it creates the CallbackManager and registers the login listener.
 * onActivityResult must pass results through, or neither that listener nor the invite dialog hears
 * back. User data comes from a Graph "me" request with a timeout and retries, and friends from
 * "/me/friends". onDestroy drops pending callbacks and stops the trackers.
 */
package rs.dorbevia.mindster.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.facebook.FriendInfo;
import rs.dorbevia.mindster.android.util.TimeoutedCallback;
import rs.selvavik.player.message.SignIn;

public class FacebookLoginAccount implements LoginAccountIF {
    private static int FriendsCapacity = 100;
    /**
     * Passed to TimeoutedCallback as the timeout of each user request.
     */
    private static int LoadUserTimeout = 20000;

    /**
     * Holds the id from the most recent successful user load.
     */
    private String fbId;
    private CallbackManager callbackManager;
    /**
     * The caller waiting on an interactive login. login resets it, and onDestroy clears it.
     */
    private LoginCallback loginCallback;
    /**
     * Set only while a logout is pending. It is cleared once the token tracker reports the logout.
     */
    private LogoutCallback logoutCallback;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;

    private static String PermissionPublishActions = "publish_actions";

    public void onCreate(){

        callbackManager = CallbackManager.Factory.create();
        // Cancelling reports a failed login, so a caller waiting on loginCallback gets an answer.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        if(loginCallback!=null){
                            loginCallback.onLogin();
                        }
                        Log.i("FB","User LoggedIn");
                    }

                    @Override
                    public void onCancel() {
                        if(loginCallback!=null){
                            loginCallback.onLoginFailed();
                        }
                        Log.i("FB", "User canceled LogIn");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if(loginCallback!=null){
                            loginCallback.onLoginFailed();
                        }
                        Log.i("FB", "Fail to LogIn");
                    }
                });

        // Only a change from a token to no token reports a logout. The callback is then cleared,
        // so later token changes do not fire it again.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                if(oldAccessToken!=null && currentAccessToken==null && logoutCallback!=null){
                    logoutCallback.onLogout();
                    logoutCallback = null;
                    Log.i("FB","User LoggedOut");
                }
            }
        };

        // Its handler is empty. The tracker exists only so that onDestroy can stop it.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {

            }
        };

    }
    /**
     * Both a token and a cached profile are needed. A token without a profile counts as logged
     * out, so login starts a new interactive login.
     */
    private boolean isLoggedIn(){
        return AccessToken.getCurrentAccessToken()!=null
                && Profile.getCurrentProfile()!=null;
    }
    private boolean hasPublishPermission(){
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Needs a current token. It checks whether publish_actions is among the granted
        // permissions.
        return accessToken.getPermissions().contains(PermissionPublishActions);

    }

    @Override
    public void login(BaseActivity activity, Bundle extras, final LoginCallback onLogin){
        // Cleared first, so a callback from an earlier pending login does not get the outcome of
        // this call.
        loginCallback = null;
        if (isLoggedIn()){
            // Already logged in: the callback is answered at once, without the SDK.
            onLogin.onLogin();
        }
        else {
            loginCallback = onLogin;
            // The outcome arrives through the listener registered in onCreate, once
            // onActivityResult passes on the activity result.
            LoginManager.getInstance().logInWithReadPermissions(activity,
                    Arrays.asList("public_profile", "user_friends","email"));
        }
    }

    @Override
    public void logout(final LogoutCallback onLogout){
        // With no token the logout is reported at once. Otherwise the token tracker reports it
        // when the token turns null.
        if (AccessToken.getCurrentAccessToken() == null) {
            onLogout.onLogout();
        }
       else {
            logoutCallback = onLogout;
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Handles one Graph "me" response for loadUser. It returns early when isCancled or isTimouted
     * is true, and calls cancel() before using the response. A null result with retries left
     * starts a new request with a new handler on the same timer and callback.
     */
    private class LoadUserHandler extends TimeoutedCallback implements GraphRequest.GraphJSONObjectCallback {

        private UserLoaderCallback loadCallback;
        private int retry;
        private Timer timer;

        public LoadUserHandler(UserLoaderCallback loadCallback, Timer timer, int retry) {
            super(LoadUserTimeout, timer);
            this.loadCallback = loadCallback;
            this.retry = retry;
            this.timer = timer;
        }

        @Override
        public void onCompleted(JSONObject object, GraphResponse response) {
            if( isCancled() ) return;
            if( isTimouted() ) return;
            cancel();

            if (object !=null) {
                fbId = object.optString("id");
                String facebookName = object.optString("name");
                String uniqueId = object.optString("third_party_id");

                // optString gives an empty string for a missing field, so an absent email or first
                // name becomes "".
                SignIn signInData = new SignIn(fbId, facebookName, uniqueId);

                signInData.setMail(object.optString("email"));
                signInData.nameShort = object.optString("first_name");

                loadCallback.onUserLoaded(signInData);
            } else {
                // loadUser starts with 3 retries. Null results lead to new requests with 2, 1 and
                // 0 retries, and the fourth null result calls onUserLoadFailed with that response:
                // four requests in all.
                if (retry > 0) {
                    retry--;
                    createUserRequest(new LoadUserHandler(loadCallback, timer, retry)).executeAsync();
                } else {
                    loadCallback.onUserLoadFailed(response);
                }
            }
        }

        @Override
        protected void onTimeout() {
            // A timeout reports failure with a null response, so onUserLoadFailed must accept
            // null.
            loadCallback.onUserLoadFailed(null);
        }
    }

    private GraphRequest createUserRequest(LoadUserHandler handler) {
        Bundle params = new Bundle();

        // These fields shape the "me" response. onCompleted reads id, name, first_name, email and
        // third_party_id.
        params.putString("fields", "name,first_name,id,picture,email,third_party_id");

        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), handler);
        request.setParameters(params);
        return request;
    }

    @Override
    public void loadUser(UserLoaderCallback onLoaded, BaseActivity activity, String idFromSettings){

        // A null callback means no request is made.
        if( onLoaded == null ) return;

        // Three retries, timed on the application's global timer.
        LoadUserHandler handler = new LoadUserHandler(onLoaded, activity.getApp().getGlobalTimer(), 3);
        GraphRequest request = createUserRequest(handler);
        request.executeAsync();
    }

    @Override
    public void loadUserFriends(final UserFriendsLoaderCallback onLoaded){
        // When not logged in, onLoaded is never called, so the caller must not wait for it.
        if (!isLoggedIn()) return;

        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        final ArrayList<FriendInfo> facebookFriends = new ArrayList<>();
                        final ArrayList<String> openGraphFriends = new ArrayList<>();
                        // On error the callback gets no lists, as for a player without friends.
                        if (response != null && response.getError() == null) {
                            JSONArray friendsList = decodeFriendsList(response);
                            // Unreadable data gives two empty lists, not the nulls of the error
                            // branch.
                            if (friendsList == null) {
                                onLoaded.onUserFriendsLoaded(new ArrayList<FriendInfo>(), openGraphFriends);
                                return;
                            }
                            for (int i = 0; i < friendsList.length(); i++) {
                                JSONObject user = friendsList.optJSONObject(i);
                                // Entries that are not JSON objects are skipped. A friend's id
                                // goes into the second list only when "installed" is true.
                                if (user != null) {
                                    facebookFriends.add(new FriendInfo(user.optString("name"), user.optString("id")));
                                    if (user.optBoolean("installed")) {
                                        openGraphFriends.add(user.optString("id"));
                                    }
                                }
                            }
                            // All friends come first; the ids of those marked installed follow.
                            onLoaded.onUserFriendsLoaded(facebookFriends, openGraphFriends);
                        } else {
                            onLoaded.onUserFriendsLoaded(null, null);
                        }
                    }
                });

        Bundle params = new Bundle();
        // "installed" is requested because the loop reads it. Limit 5000 asks for up to that many
        // friends on one page, and no further pages are fetched.
        params.putString("fields", "name,devices,installed");
        params.putString("limit", "5000");
        request.setParameters(params);
        request.executeAsync();
    }
    /**
     * Takes "data" either as an array or as an object that holds its own "data" array. Any other
     * value, or a missing key (which throws the caught JSONException), gives null.
     */
    private JSONArray decodeFriendsList(GraphResponse response){
        JSONArray array = null;
        try {
            Object result = response.getJSONObject().get("data");

            if (result instanceof JSONArray)
                array = (JSONArray) result;
            else if(result != null && result instanceof JSONObject)
                array = ((JSONObject) result).getJSONArray("data");
        } catch (JSONException ignore) {
            array = null;
        }
        return array;
    }

    @Override
    public void sendInvite(final BaseActivity activity, FriendInfo friend){

        // If the invite dialog cannot be shown, nothing happens and the user sees no message. The
        // friend argument is not used.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl("https://fb.me/YOUR_APP_LINK_ID")
                    .build();
            AppInviteDialog dialog = new AppInviteDialog(activity);
            // The dialog result arrives through callbackManager, so onActivityResult must pass the
            // activity result on.
            dialog.registerCallback(callbackManager,
                    new FacebookCallback<AppInviteDialog.Result>() {
                        @Override
                        public void onSuccess(AppInviteDialog.Result result) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.getResources().getString(R.string.request_sent), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.getResources().getString(R.string.request_cancelled), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            // A cancellation reported as an error gets the same message as
                            // onCancel. Any other error shows the network error message, and a
                            // null exception shows nothing.
                            if(exception != null) {
                                if(exception instanceof FacebookOperationCanceledException) {
                                    Toast.makeText(activity.getApplicationContext(),
                                            activity.getResources().getString(R.string.request_cancelled), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity.getApplicationContext(),
                                            activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
            dialog.show(content);
        }
    }

    @Override
    public void publishLeagePlace(final Activity activity, int place){
    }

    @Override
    public void publishNewTitle(Activity activity, int title) {
    }

    @Override
    public void publishFriendMatchWin(Activity activity, String opponentFacebookId, String gender) {
    }

    /**
     * Posts to "me/" plus action as a POST with the given params, only when the current token has
     * publish_actions. Otherwise it returns at once. Request errors are only logged.
     */
    private void publishStory(final Activity activity, final String action, final Bundle params) {
        if (!hasPublishPermission()) return;

        if (!hasPublishPermission()) {
            loginCallback = new LoginCallback() {
                @Override
                public void onLogin() {
                    if (hasPublishPermission()) {
                        publishStory(activity, action, params);
                    }
                }

                @Override
                public void onLoginFailed() {
                    Toast.makeText(activity.getApplicationContext(),
                            activity.getResources().getString(R.string.request_cancelled), Toast.LENGTH_SHORT).show();
                }
            };

            LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList(PermissionPublishActions));
        } else {
            GraphRequest.Callback callback = new GraphRequest.Callback() {
                public void onCompleted(GraphResponse response) {
                    FacebookRequestError error = response.getError();
                    if (error != null) {
                        Log.e("FacebookService", error.getErrorMessage());
                    }
                }
            };

            GraphRequest request = new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "me/" + action,
                    params,
                    HttpMethod.POST,
                    callback
            );

            // GraphRequestAsyncTask runs the request in the background and then calls the callback
            // above.
            GraphRequestAsyncTask task = new GraphRequestAsyncTask(request);
            Log.i("FacebookService", request.toString());
            task.execute();
        }
    }

    /////////LifeCycle//////////

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null until onCreate runs, so results that arrive earlier are dropped.
        if(callbackManager!=null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onPause(){
    }

    public void onResume(){
    }

    public void onDestroy(){
        // With both callbacks cleared, a login or logout that finishes after this calls nobody.
        // Stopping the trackers ends token and profile reporting.
        logoutCallback = null;
        loginCallback = null;
        if(accessTokenTracker!=null) {
            accessTokenTracker.stopTracking();
        }
        if(profileTracker!=null) {
            profileTracker.stopTracking();
        }
    }

    public void onSaveInstanceState(Bundle outState) {

    }
}
