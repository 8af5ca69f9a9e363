/*
 * Plays the lobby's match flow and the Memory and Arithmetics games through AppDriver against
 * StandInServer. Each test starts signed in as a guest with a 50 ms bot delay. It also holds
 * static helpers that the other test classes use: capture collects events of one type from the
 * running game's controller, field reads a private field by reflection, and view finds the first
 * view of a class in a tree. Tests check the server's record of the player, such as gold tokens
 * and sequence, alongside what the screen shows.
 */
package rs.dorbevia.mindster.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import gameserver.GameSequence;
import gameserver.StandInServer;
import rs.dorbevia.mindster.android.communication.MessageHandler;
import rs.dorbevia.mindster.android.communication.MessageListener;
import rs.dorbevia.mindster.android.gui.games.GameActivity;
import rs.dorbevia.mindster.android.gui.games.HelpKitVersion2;
import rs.dorbevia.mindster.android.gui.games.memory.MemoryView;
import rs.dorbevia.mindster.android.gui.lobby.LobbyActivity;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.games.memory.message.HelpKitResponse;
import rs.selvavik.games.memory.message.MemorySequence;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
    private AppDriver app;

    @Before
    public void signIn() {
        StandInServer.botDelayMs = 50;
        app = new AppDriver();
        app.signIn("login_guest_btn");
    }

    @After
    public void reset() {
        StandInServer.botDelayMs = 1200;
        GameSequence.only = null;
    }

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** Events of one class that the running game's controller receives from now on. */
    static <T extends ServerEvent> List<T> capture(AppDriver app, Class<T> type) {
        // A game controller exists only once a game has started, so this waits for it. The
        // returned list fills as events arrive, and tests poll it inside waitFor.
        assertTrue(app.waitFor(20000, () -> app.app().getCurrentGameController() != null));
        final List<T> got = new ArrayList<T>();
        MessageListener listener = new MessageListener();
        listener.registerHandler(type, new MessageHandler<T>() {
            @Override
            public void onMessage(T event) {
                got.add(event);
            }
        });
        app.app().getCurrentGameController().registerListener(listener);
        return got;
    }

    /**
     * Only fields declared by the object's own class are found, not inherited ones. A missing
     * field fails the test with an AssertionError.
     */
    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first, checking the parent before its children, and the first match wins; returns null
     * when there is none.
     */
    static <T> T view(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = view(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void playRandomIsCancelledThenMatchedIntoTheFirstGame() {
        long tokens = app.me().info.getGoldTokens();
        // A 3 s bot delay leaves time to back out before a match is made.
        StandInServer.botDelayMs = 3000;
        app.tap("play_btn");
        app.tap("back_btn");
        assertTrue(app.waitFor(10000, () -> app.find("play_btn") != null));
        // Waits past the bot delay to check that no match starts after cancelling and that no
        // tokens were taken.
        app.pump(4000);
        assertTrue(app.activity() instanceof LobbyActivity);
        assertEquals(tokens, app.me().info.getGoldTokens());

        StandInServer.botDelayMs = 50;
        app.tap("play_btn");
        assertTrue(app.waitFor(20000, () -> app.activity() instanceof GameActivity));
        assertTrue(app.waitFor(20000, () -> app.screen().contains("Remember the order")));
        // A matched game must cost StandInServer.GAME_TOKENS gold tokens.
        assertEquals(tokens - StandInServer.GAME_TOKENS, app.me().info.getGoldTokens());
        assertNotNull(app.me().sequence);
    }

    /** The memory keypad, in the order of the items' numbers. */
    private static final String[] MEMORY_BUTTONS = { "button_top_1", "button_top_2", "button_top_3", "button_top_4", "button_bottom_1", "button_bottom_2", "button_bottom_3" };

    @Test
    public void memoryAnswersRightAndWrongShowTheirPoints() {
        GameSequence.only = "Memory";
        app.tap("play_btn");
        List<MemorySequence> shown = capture(app, MemorySequence.class);
        // Holds the score before each answer, in an array so the lambdas can read it.
        int[] before = new int[1];
        for (int round = 0; round < 2; round++) {
            final int seen = round + 1;
            assertTrue(app.waitFor(40000, () -> shown.size() >= seen));
            MemoryView memory = view(app.activity().getWindow().getDecorView(), MemoryView.class);
            // Waits, reading MemoryView's private fields, until its state is no longer ANIMATING,
            // so the touches come after the sequence has been shown.
            assertTrue(app.waitFor(10000, () -> !field(memory, "state").equals(field(memory, "ANIMATING"))));
            before[0] = Integer.parseInt(text("blue_score"));
            Integer[] sequence = shown.get(round).sequence;
            for (int k = 0; k < sequence.length; k++)
                app.touch(app.find(MEMORY_BUTTONS[round == 0 ? sequence[k] : (sequence[k] + 1) % 7]));
            if (round == 0)
                assertTrue(app.waitFor(15000, () -> Integer.parseInt(text("blue_score")) >= before[0] + 10));
        }
        app.pump(5000);
        // The wrong round must leave the score as it was before it.
        assertEquals(before[0], Integer.parseInt(text("blue_score")));
    }

    @Test
    public void matchOfferIsNotAcceptedFromAPausedLobby() {
        long tokens = app.me().info.getGoldTokens();
        app.tap("play_btn");
        assertTrue(app.waitFor(10000, () -> app.find("vs_image") != null));
        ((ActivityController<?>) field(app, "controller")).pause();
        app.pump(4000);
        assertEquals(tokens, app.me().info.getGoldTokens());
        assertNull(app.me().sequence);
    }

    @Test
    public void memoryHelpAnsweredAfterTheLastItemIsTypedAddsNothing() {
        GameSequence.only = "Memory";
        app.tap("play_btn");
        List<MemorySequence> shown = capture(app, MemorySequence.class);
        List<HelpKitResponse> helps = capture(app, HelpKitResponse.class);
        // The help kit has to be active before it is used.
        assertTrue(app.waitFor(40000, () -> !shown.isEmpty() && app.find("help_kit") != null && ((HelpKitVersion2) app.find("help_kit")).isActive()));
        Integer[] sequence = shown.get(0).sequence;
        for (int k = 0; k < sequence.length - 1; k++)
            app.touch(app.find(MEMORY_BUTTONS[sequence[k]]));
        // help, then the last item, in one turn of the main loop: the help's answer comes after both
        app.find("help_kit").performClick();
        app.find(MEMORY_BUTTONS[sequence[sequence.length - 1]]).performClick();
        app.pump(2000);
        // Nothing may be logged under the Controller tag when the help's answer comes after the
        // sequence is complete.
        assertEquals("[]", ShadowLog.getLogsForTag("Controller").toString());
        assertEquals(1, helps.size());
        // The complete sequence still scores its points.
        assertTrue(app.waitFor(15000, () -> Integer.parseInt(text("blue_score")) >= 10));
    }

    @Test
    public void arithmeticsPlaysToTheResultScreenAndBackToTheLobby() {
        GameSequence.only = "Arithmetics";
        app.tap("play_btn");
        // Taps button_1 as the answer at every poll, right or wrong, until the result screen's
        // back button shows; 120 s covers the whole game.
        assertTrue(app.waitFor(120000, () -> {
            View answer = app.find("button_1");
            if (answer != null)
                app.touch(answer);
            return app.find("back_to_main_btn") != null;
        }));
        // Once the result screen shows, the server no longer holds a sequence for the player.
        assertFalse(app.me().sequence != null);
        app.tap("back_to_main_btn");
        assertTrue(app.waitFor(20000, app::inLobby));
        // Back in the lobby, the screen must show the player's ranking points followed by " / ".
        assertTrue(app.waitFor(5000, () -> app.screen().contains(app.me().info.rankingPoints + " / ")));
    }
}
