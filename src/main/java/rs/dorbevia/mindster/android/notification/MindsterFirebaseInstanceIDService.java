/*
 * Receives Firebase instance-ID token refreshes and forwards each new token to the game server.
 * onTokenRefresh reads and logs the current token, then sendRegistrationToServer posts a task to
 * the main looper. That task fetches the PlayerController from the ApplicationService application
 * and sends a GcmRegistrationInfo message. When no controller exists yet, the refreshed token is
 * dropped and nothing is sent.
 */
package rs.dorbevia.mindster.android.notification;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import rs.dorbevia.mindster.android.ApplicationService;
import rs.dorbevia.mindster.android.PlayerController;
import rs.selvavik.communication.message.GcmRegistrationInfo;

public class MindsterFirebaseInstanceIDService extends FirebaseInstanceIdService {
  private static final String TAG = "MyFirebaseIIDService";

  @Override
  public void onTokenRefresh() {

    // Get updated InstanceID token.
    String refreshedToken = FirebaseInstanceId.getInstance().getToken();
    Log.d(TAG, "Refreshed token: " + refreshedToken);

    sendRegistrationToServer(refreshedToken);
  }

  private void sendRegistrationToServer(final String token) {

    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {

        PlayerController playerController =
                ((ApplicationService) getApplication()).getPlayerController();
        if (playerController != null) {
          playerController.sendMessage(new GcmRegistrationInfo(token));
          Log.i("GCM Registration", "FCB Registration code refreshed:" + token);
        }

      }
    });
  }

}
