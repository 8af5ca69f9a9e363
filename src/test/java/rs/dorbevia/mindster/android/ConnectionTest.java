/*
 * Exercises how the app handles connection and session events against StandInServer. These are a
 * dropped socket and its reconnection, a failed reconnection, an unreachable port at start, and
 * resuming a running game. It also covers a sign-in from another socket, maintenance mode and the
 * push token upload. Each test builds its own AppDriver, mostly signed in as a guest through
 * lobby, then changes the server side and waits for the text or state the app should show. reset
 * puts back the static bot delay, game pin and maintenance flag.
 */
package rs.dorbevia.mindster.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.google.firebase.iid.FirebaseInstanceId;

import gameserver.Connection;
import gameserver.GameSequence;
import gameserver.StandInServer;
import rs.dorbevia.mindster.android.communication.AMF3Assembler;
import rs.dorbevia.mindster.android.gui.LoadingActivity;
import rs.dorbevia.mindster.android.gui.games.GameActivity;
import rs.dorbevia.mindster.android.notification.MindsterFirebaseInstanceIDService;
import rs.selvavik.games.memory.message.MemorySequence;
import rs.selvavik.player.message.SignIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectionTest {

    @After
    public void reset() {
        StandInServer.botDelayMs = 1200;
        GameSequence.only = null;
        // get() can be null when no driver started the server, so maintenance is cleared only on a
        // running one.
        if (StandInServer.get() != null)
            StandInServer.get().setMaintenance(false);
    }

    private static AppDriver lobby() {
        AppDriver app = new AppDriver();
        app.signIn("login_guest_btn");
        return app;
    }

    /**
     * Resolves the app's own string resource, so the check matches what screen() reads from the
     * views.
     */
    private static String text(AppDriver app, int id) {
        return app.activity().getString(id);
    }

    @Test
    public void droppedConnectionReconnectsAndSyncs() throws Exception {
        AppDriver app = lobby();
        Connection before = app.me().connection;
        // With listening off, reconnect attempts fail until listen(true) is called.
        app.server.listen(false);
        before.close();
        // the server's close is seen at once, not at the next ping
        assertTrue(app.waitFor(3000, () -> app.screen().contains("Reconnecting")));
        // Sound must be off while reconnecting and back on afterwards, as the last assertion
        // checks.
        assertFalse(app.app().getSoundManager().isSoundEnabled());
        app.server.listen(true);
        assertTrue(app.waitFor(20000, () -> !app.screen().contains("Reconnecting")));
        assertNotNull(app.me().connection);
        // A different Connection object on the server shows that a new socket was made.
        assertNotSame(before, app.me().connection);
        assertTrue(app.app().getSocketAdapter().isConnected());
        assertTrue(app.app().getSoundManager().isSoundEnabled());
    }

    @Test
    public void failedReconnectionShowsItsDialog() throws Exception {
        AppDriver app = lobby();
        app.server.listen(false);
        // finally restores listening even when the wait fails, since later drivers share the same
        // server.
        try {
            app.me().connection.close();
            String failed = text(app, R.string.dialogs_text_reconnection_failed);
            // Allows up to 60 s for the app's reconnect attempts to give up.
            assertTrue(app.waitFor(60000, () -> app.screen().contains(failed)));
        } finally {
            app.server.listen(true);
        }
    }

    @Test
    public void unreachableServerAtStartShowsTheProblem() throws Exception {
        int closedPort;
        // Binding port 0 yields a free port, and closing the socket leaves nothing listening on
        // it.
        try (ServerSocket free = new ServerSocket(0)) {
            closedPort = free.getLocalPort();
        }
        AppDriver app = new AppDriver();
        // Set before the tap, so the sign-in connects to the closed port.
        app.app().getProperties().setProperty("global.port", "" + closedPort);
        app.tap("login_guest_btn");
        String problem = text(app, R.string.dialogs_text_login_server_problem);
        assertTrue(app.waitFor(40000, () -> app.screen().contains(problem)));
        // Without a server the app stays on LoadingActivity and never reaches the lobby.
        assertTrue(app.activity() instanceof LoadingActivity);
    }

    @Test
    public void aRunningGameIsResumedFromTheLobby() {
        StandInServer.botDelayMs = 50;
        GameSequence.only = "Memory";
        AppDriver app = lobby();
        app.tap("play_btn");
        assertTrue(app.waitFor(20000, () -> app.activity() instanceof GameActivity));
        GameSequence running = app.me().sequence;
        assertNotNull(running);

        // A second driver in the same application keeps the same ANDROID_ID guest and starts
        // LoadingActivity again. The server still holds the running sequence.
        AppDriver again = new AppDriver();
        String resume = text(again, R.string.dialogs_title_resume_game);
        assertTrue(again.waitFor(30000, () -> again.screen().contains(resume)));
        assertTrue(again.screen().contains(" m  "));
        again.tap("resume_game_btn");
        assertTrue(again.waitFor(20000, () -> again.activity() instanceof GameActivity));
        java.util.List<MemorySequence> shown = GameTest.capture(again, MemorySequence.class);
        assertTrue(again.waitFor(40000, () -> !shown.isEmpty()));
        // The same GameSequence object means the running game was resumed, not a new one started.
        assertEquals(running, again.me().sequence);
    }

    @Test
    public void aSecondSignInElsewhereKicksThisOne() throws Exception {
        AppDriver app = lobby();
        // A guest SignIn carrying this player's guestId, sent on a separate socket as another
        // device would.
        SignIn elsewhere = new SignIn(0L, "", app.me().info.guestId);
        elsewhere.userType = SignIn.TypeGuest;
        elsewhere.guestId = app.me().info.guestId;
        byte[] payload = new AMF3Assembler().codeMessage(elsewhere);
        try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(app.app().getProperties().getProperty("global.port")))) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // The frame is two fixed header bytes, then the payload length as a four-byte
            // big-endian int, then the AMF3 bytes.
            out.writeByte(0x0F);
            out.writeByte(0x0E);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
            // The socket stays open until the kick shows; try-with-resources closes it afterwards.
            String kicked = text(app, R.string.dialogs_text_login_kick_off);
            assertTrue(app.waitFor(20000, () -> app.screen().contains(kicked)));
        }
    }

    @Test
    public void maintenanceShowsItsDialog() {
        AppDriver app = lobby();
        // Turned on after sign-in, so the dialog has to come while the app is in the lobby.
        app.server.setMaintenance(true);
        String maintain = text(app, R.string.dialogs_text_maintain);
        assertTrue(app.waitFor(20000, () -> app.screen().contains(maintain)));
    }

    @Test
    public void pushTokenIsSentFromTheLobbyAndOnRefresh() {
        AppDriver app = lobby();
        String token = FirebaseInstanceId.getInstance().getToken();
        // The lobby sends the token by itself. Then the server's copy is cleared, so
        // onTokenRefresh has to send it again.
        assertTrue(app.waitFor(10000, () -> token.equals(app.me().gcmToken)));
        app.me().gcmToken = null;
        Robolectric.buildService(MindsterFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertTrue(app.waitFor(10000, () -> token.equals(app.me().gcmToken)));
    }
}
