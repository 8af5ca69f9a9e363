/*
 * Checks sign-in from the login screen against the test server. A guest must reach the lobby with
 * token and rating text matching the server, and a second AppDriver must resume the same session
 * without any tap. A Facebook sign-in must fill the friends list, and a server that demands a
 * newer client must leave the app on LoadingActivity with the update dialog.
 */
package rs.dorbevia.mindster.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import gameserver.Player;
import rs.selvavik.player.message.PlayerInfo;
import rs.dorbevia.mindster.android.gui.LoadingActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

    @Test
    public void guestReachesTheLobbyAndLogsInAutomaticallyNextTime() {
        AppDriver app = new AppDriver();
        app.signIn("login_guest_btn");
        Player me = app.me();
        assertEquals(PlayerInfo.TypeGuest, me.info.getType());
        assertTrue(app.waitFor(5000, () -> ("" + me.info.getGoldTokens()).equals(((TextView) app.find("tokens_count")).getText().toString())));
        // The rating text shown in the lobby starts with rankingPoints followed by " / ".
        assertTrue(app.screen().contains(me.info.rankingPoints + " / "));

        AppDriver again = new AppDriver();
        // The second start must reach the lobby on its own and keep the first sign-in's player id.
        assertTrue(again.waitFor(20000, again::inLobby));
        assertEquals(me.info.id, again.app().getSessionUser().getId());
    }

    @Test
    public void facebookLoginFillsTheFriendsList() {
        AppDriver app = new AppDriver();
        app.signIn("login_facebook_btn");
        assertTrue(app.waitFor(10000, () -> ((ListView) app.find("friends_list")).getAdapter().getCount() >= 3));
        assertTrue(app.screen(), app.waitFor(5000, () -> app.screen().contains("Marko")));
    }

    @Test
    public void refusedClientVersionShowsTheUpdateDialog() {
        AppDriver app = new AppDriver();
        // Integer.MAX_VALUE is above any client version, so the login is refused; the finally puts
        // 0 back even when an assert fails.
        app.server.minClientVersion = Integer.MAX_VALUE;
        try {
            app.tap("login_guest_btn");
            String text = app.activity().getString(R.string.dialogs_text_update_required);
            assertTrue(app.waitFor(20000, () -> app.screen().contains(text)));
            assertTrue(app.activity() instanceof LoadingActivity);
        } finally {
            app.server.minClientVersion = 0;
        }
    }
}
