/*
 * Plays the Bank, Mastermind and My number games end to end through AppDriver against
 * StandInServer, after a guest sign-in before each test. Each test pins GameSequence.only to one
 * game and taps play_btn. It then registers capture lists on the game controller and plays by
 * touching views while polling those lists inside waitFor. Expected values come from the captured
 * events, or from the server's game state read by reflection, and are compared with what the views
 * show. reset puts back the bot delay, the game pin and the choreographer. These are static, so
 * otherwise they would outlive one test.
 */
package rs.dorbevia.mindster.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rs.dorbevia.mindster.android.GameTest.capture;
import static rs.dorbevia.mindster.android.GameTest.field;

import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.annotation.GraphicsMode;

import gameserver.GameSequence;
import gameserver.StandInServer;
import rs.dorbevia.mindster.android.gui.games.bank.Brick;
import rs.dorbevia.mindster.android.gui.games.mastermind.ColorCircleView;
import rs.selvavik.communication.message.GameOverview;
import rs.selvavik.communication.message.Score;
import rs.selvavik.games.bank.message.BankContent;
import rs.selvavik.games.bank.message.CalculationResult;
import rs.selvavik.games.bank.message.SelectNumber;
import rs.selvavik.games.bank.message.TakeNumber;
import rs.selvavik.games.bank.message.TakeNumberResult;
import rs.selvavik.games.mastermind.message.CombinationResult;
import rs.selvavik.games.mastermind.message.MastermindStatus;
import rs.selvavik.games.mastermind.message.StartSolving;
import rs.selvavik.games.mynumber.message.MyNumberStatus;
import rs.selvavik.games.mynumber.message.StartChoosingNumbers;
import rs.selvavik.player.store.Item;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BankMastermindMyNumberTest {
    private AppDriver app;

    @Before
    public void signIn() {
        // Bots answer after 50 ms so games move quickly; reset restores 1200.
        StandInServer.botDelayMs = 50;
        app = new AppDriver();
        app.signIn("login_guest_btn");
        // frames wait for the clock, as on a device: the bank's endless view animation would otherwise run at one instant
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void reset() {
        // setPaused is a static call, so the paused frames would otherwise carry into other tests
        // in the same JVM.
        ShadowChoreographer.setPaused(false);
        StandInServer.botDelayMs = 1200;
        GameSequence.only = null;
    }

    /**
     * The server's count of item 106000 for this player. The tests expect it to drop by 3 when
     * help_kit is used, and to read 3 after a purchase in the shop.
     */
    private int kits() {
        return app.me().item(106000).count;
    }

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /**
     * Text that is not an integer throws NumberFormatException and fails the test.
     */
    private int score(String id) {
        return Integer.parseInt(text(id));
    }

    /** The game takes touches: the overlay over it is down. */
    private boolean free() {
        // While game_top_container is clickable it takes the touches, so callers wait for this
        // before touching the game.
        return !app.activity().findViewById(R.id.game_top_container).isClickable();
    }

    /**
     * Unchecked cast to whatever type the caller assigns. Unlike AppDriver.find, it ignores
     * visibility and looks only in the current activity.
     */
    private <T> T view(String id) {
        return (T) app.activity().findViewById(app.activity().getResources().getIdentifier(id, "id", app.activity().getPackageName()));
    }

    /**
     * The pin is set before the tap, so the match that the tap starts is for that game.
     */
    private void play(String game) {
        GameSequence.only = game;
        app.tap("play_btn");
    }

    @Test
    public void bankIsPlayedToItsResultWithTheDifferenceKit() {
        play("Bank");
        // capture waits for a game controller and registers from then on, so events delivered
        // before these calls are not in the lists.
        List<BankContent> content = capture(app, BankContent.class);
        List<TakeNumber> takes = capture(app, TakeNumber.class);
        List<TakeNumberResult> taken = capture(app, TakeNumberResult.class);
        List<SelectNumber> selects = capture(app, SelectNumber.class);
        List<CalculationResult> sums = capture(app, CalculationResult.class);
        List<GameOverview> overview = capture(app, GameOverview.class);
        assertTrue(app.waitFor(40000, () -> !content.isEmpty()));
        // Half a second more lets the board views take the content before they are read.
        app.pump(500);
        BankContent bank = content.get(0);
        assertEquals(bank.targetNumber + "", text("target_number"));
        // neutral_brick_1 to neutral_brick_15 must show bankNumbers[0] to bankNumbers[14] in
        // order.
        for (int i = 0; i < 15; i++)
            assertEquals(bank.bankNumbers[i], ((Brick) view("neutral_brick_" + (i + 1))).getBrickValue());
        // A one-element array so the lambda can count the moves made; moves[0] is how many of this
        // player's prompts have been answered.
        int[] moves = new int[1];
        int stock = kits();
        // Each poll compares this player's prompts (TakeNumber and SelectNumber events for me)
        // with the moves made. When one is unanswered and the game takes touches, it makes exactly
        // one move. The loop ends when a GameOverview arrives.
        assertTrue(app.waitFor(90000, () -> {
            long mine = takes.stream().filter(t -> t.isForMe()).count() + selects.stream().filter(s -> s.isForMe()).count();
            if (mine > moves[0] && free()) {
                // Once any SelectNumber has been for me, the phase is placing: the move uses blue
                // bricks 1 to 5 instead of the 15 neutral ones.
                boolean placing = selects.stream().anyMatch(s -> s.isForMe());
                // The kit is used at most once, because after it stock no longer equals kits().
                if (placing && stock == kits()) {
                    app.tap("help_kit");
                    assertTrue(app.waitFor(5000, () -> app.find("help_view") != null));
                    // The help shows the target minus the last running sum. For example, target
                    // 500 with sum 120 shows 380; with no CalculationResult yet the sum is 0.
                    int sum = sums.isEmpty() ? 0 : sums.get(sums.size() - 1).currentValue;
                    assertEquals(bank.targetNumber - sum + "", text("help_view_text"));
                    assertEquals(stock - 3, kits());
                    assertTrue(app.waitFor(5000, () -> text("help_kit_total").equals(stock - 3 + "")));
                }
                // Touches the first brick that is shown and enabled, and counts it as one move.
                for (int i = 1; i <= (placing ? 5 : 15); i++) {
                    Brick brick = view((placing ? "blue_brick_" : "neutral_brick_") + i);
                    if (brick.isShown() && brick.isEnabled()) {
                        app.touch(brick);
                        moves[0]++;
                        break;
                    }
                }
            }
            return !overview.isEmpty();
        }));
        // kits() reads the server live, so this confirms the kit was spent.
        assertTrue(stock > kits());
        // Each taken number must show in slot activePoolIndex+1 of the taker's row (blue for me,
        // red for the opponent), holding the bank value at sourcePoolIndex.
        for (TakeNumberResult t : taken)
            assertEquals(bank.bankNumbers[t.sourcePoolIndex],
                    ((Brick) view((t.isForMe() ? "blue_brick_" : "red_brick_") + (t.activePoolIndex + 1))).getBrickValue());
        int sum = sums.get(sums.size() - 1).currentValue;
        // The three ticker views together must read the final sum padded to three digits; for
        // example, 42 reads as 0, 4, 2.
        assertTrue(app.waitFor(3000, () -> (text("ticker_view_left") + text("ticker_view_middle") + text("ticker_view_right"))
                .equals(String.format("%03d", sum))));
        GameOverview result = overview.get(0);
        // The test expects the game's 30 points to be split between the two players.
        assertEquals(30, result.points + result.opponentPoints);
        assertTrue(app.waitFor(10000, () -> score("blue_score") == result.points && score("red_score") == result.opponentPoints));
    }

    /** Mastermind until its status: the code in row 1 or six rows of a colour not in it. */
    private MastermindStatus mastermind(boolean solve, boolean helpAndShop) {
        // With solve, the code is entered in the first row. Otherwise six rows of the colour in
        // absent are sent. With helpAndShop, the kit is used until none is left, and then three
        // are bought in the shop.
        play("Mastermind");
        List<StartSolving> start = capture(app, StartSolving.class);
        List<CombinationResult> rows = capture(app, CombinationResult.class);
        List<MastermindStatus> status = capture(app, MastermindStatus.class);
        assertTrue(app.waitFor(40000, () -> !start.isEmpty() && free() && app.find("help_kit") != null));
        // The secret code is read by reflection from the server's game state; its values are
        // compared with the colour button numbers 1 to 6.
        int[] code = ((rs.selvavik.games.mastermind.message.MastermindState) field(field(app.me().sequence, "game"), "state")).expected;
        if (helpAndShop) {
            long tokens = app.me().info.getGoldTokens();
            app.tap("help_kit");
            assertTrue(app.waitFor(5000, () -> kits() == 0 && text("help_kit_total").equals("0")));
            app.pump(1000);
            int shown = 0;
            // After the kit, exactly five colour buttons must remain, and each hidden colour must
            // not be in the code.
            for (int c = 1; c <= 6; c++)
                if (app.find("color_button_" + c) != null)
                    shown++;
                else
                    for (int k : code)
                        assertFalse(k == c);
            assertEquals(5, shown);
            // With no kits left, the kit button opens the shop. Buying item_3 must give 3 kits and
            // cost gold tokens.
            app.tap("help_kit");
            assertTrue(app.waitFor(5000, () -> app.find("item_3") != null));
            app.touch(app.find("item_3").findViewById(R.id.item_btn));
            assertTrue(app.waitFor(5000, () -> kits() == 3 && app.me().info.getGoldTokens() < tokens));
            assertTrue(app.waitFor(10000, () -> app.find("item_3") == null && text("help_kit_total").equals("3")));
        }
        int absent = 1;
        for (int k : code)
            if (k == absent)
                absent++;
        // Rows fill from the bottom: row 0 is confirmed with ok_btn_6, and row 5 with ok_btn_1.
        for (int row = 0; row < (solve ? 1 : 6); row++) {
            for (int k = 0; k < 4; k++)
                app.tap("color_button_" + (solve ? code[k] : absent));
            app.tap("ok_btn_" + (6 - row));
            // Each confirmed row must bring one more CombinationResult before the next row is
            // typed.
            int seen = row + 1;
            assertTrue(app.waitFor(5000, () -> rows.size() >= seen));
        }
        assertTrue(app.waitFor(20000, () -> !status.isEmpty()));
        return status.get(0);
    }

    @Test
    public void mastermindSolvedWithAColourKitThatRunsOutIntoTheShop() {
        MastermindStatus status = mastermind(true, true);
        assertTrue(status.correct);
        assertEquals(30, status.points);
        // The first row typed is the one of ok_btn_6, so its correct marker is correct_image_6.
        assertTrue(app.find("correct_image_6") != null);
        assertTrue(app.waitFor(10000, () -> score("blue_score") == 30));
    }

    @Test
    public void mastermindNotSolvedShowsTheCode() {
        MastermindStatus status = mastermind(false, false);
        assertFalse(status.correct);
        assertEquals(0, status.points);
        // A failed game shows solution_holder, whose four circles must hold the code's colours.
        assertTrue(app.waitFor(5000, () -> app.find("solution_holder") != null));
        for (int k = 0; k < 4; k++)
            assertEquals(status.correctCombination[k], ((ColorCircleView) view("solution_color_circle_" + (k + 1))).getColor());
        // Pumps two more seconds so that late points would show before the score is checked.
        app.pump(2000);
        assertEquals(0, score("blue_score"));
    }

    @Test
    public void mastermindEraseFromAFullRowHidesOk() {
        play("Mastermind");
        List<StartSolving> start = capture(app, StartSolving.class);
        assertTrue(app.waitFor(40000, () -> !start.isEmpty() && free()));
        int[] code = ((rs.selvavik.games.mastermind.message.MastermindState) field(field(app.me().sequence, "game"), "state")).expected;
        for (int k = 0; k < 4; k++)
            app.tap("color_button_" + code[k]);
        // ok_btn_6 is shown only while all four slots of the row are filled. Erasing one hides it,
        // and refilling shows it again.
        assertTrue(app.find("ok_btn_6") != null);
        app.tap("erase_btn");
        assertEquals(null, app.find("ok_btn_6"));
        app.tap("color_button_" + code[3]);
        assertTrue(app.find("ok_btn_6") != null);
    }

    /** My number until its status, with the expression typed as the ids of its buttons. */
    private MyNumberStatus myNumber(String... keys) {
        // Each key id is tapped in order, and the texts of those buttons, concatenated, must equal
        // the edit field.
        play("MyNumber");
        List<StartChoosingNumbers> choosing = capture(app, StartChoosingNumbers.class);
        List<rs.selvavik.games.mynumber.message.StartSolving> start = capture(app, rs.selvavik.games.mynumber.message.StartSolving.class);
        List<MyNumberStatus> status = capture(app, MyNumberStatus.class);
        List<Score> score = capture(app, Score.class);
        assertTrue(app.waitFor(40000, () -> !choosing.isEmpty()));
        // When the choosing is this player's, stop_numbers_button must be tapped before solving
        // starts.
        if (choosing.get(0).isForMe())
            app.tap("stop_numbers_button");
        assertTrue(app.waitFor(10000, () -> !start.isEmpty() && free()));
        rs.selvavik.games.mynumber.message.StartSolving numbers = start.get(0);
        app.pump(500);
        // number_1 to number_6 must show the four digits and then the two offers, in this order.
        int[] values = { numbers.digit1, numbers.digit2, numbers.digit3, numbers.digit4, numbers.offer1, numbers.offer2 };
        for (int i = 0; i < 6; i++)
            assertEquals(values[i] + "", text("number_" + (i + 1)));
        StringBuilder typed = new StringBuilder();
        for (String key : keys) {
            app.tap(key);
            typed.append(text(key));
        }
        assertEquals(typed.toString(), text("my_number_edit_field"));
        // Counted before confirming, so the wait needs a new Score that arrives after the confirm.
        int scores = score.size();
        app.tap("confirm_button");
        assertTrue(app.waitFor(20000, () -> !status.isEmpty() && score.size() > scores));
        Score total = score.get(score.size() - 1);
        assertTrue(app.waitFor(5000, () -> score("blue_score") == total.points && score("red_score") == total.opponentPoints));
        return status.get(0);
    }

    @Test
    public void myNumberRightExpressionIsValued() {
        MyNumberStatus status = myNumber("number_5", "op_3", "number_1", "op_1", "number_2");
        // The test treats op_3 as times and op_1 as plus, so the expected value is number_5 ×
        // number_1 + number_2. For example, 10 × 4 + 3 = 43.
        int value = Integer.parseInt(text("number_5")) * Integer.parseInt(text("number_1")) + Integer.parseInt(text("number_2"));
        assertEquals(value, (int) status.blueResult);
        assertEquals(value + "", text("blue_number"));
        assertEquals(status.redResult + "", text("red_number"));
        // Blue is expected to have 30 only when BlueWins, and 0 for any other result.
        assertEquals(status.winResult == MyNumberStatus.BlueWins ? 30 : 0, score("blue_score"));
    }

    @Test
    public void myNumberWrongExpressionLosesToTheOpponent() {
        // The expression starts with op_5, and the test expects no blue result, "?" shown, and red
        // winning all 30 points.
        MyNumberStatus status = myNumber("op_5", "number_5", "op_1", "number_1");
        assertEquals(null, status.blueResult);
        assertEquals("?", text("blue_number"));
        assertEquals(MyNumberStatus.RedWins, status.winResult);
        assertEquals(0, score("blue_score"));
        assertEquals(30, score("red_score"));
    }
}
