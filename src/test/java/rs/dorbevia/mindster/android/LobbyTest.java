/*
 * Drives the signed-in lobby end to end through AppDriver against StandInServer. Each test signs
 * in as a guest or a Facebook player, taps views by their id names, then polls both the screen
 * text and the server's Player record until they agree. The helpers signIn, shows, text, setTokens
 * and back wrap AppDriver so tests read as user steps, and me holds the server's Player for the
 * latest sign-in. StandInServer's delays and the BillingClient test purchase are static and shared
 * by all tests, so quickBots shortens the delays before each test and reset puts everything back
 * afterwards.
 */
package rs.dorbevia.mindster.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import gameserver.Player;
import gameserver.StandInServer;
import rs.dorbevia.mindster.android.gui.LoadingActivity;
import rs.dorbevia.mindster.android.gui.games.GameActivity;
import rs.selvavik.player.achievements.message.Achievement;
import rs.selvavik.player.message.FriendsStatus;
import rs.selvavik.player.message.GameSequenceStarted;
import rs.selvavik.player.message.Notification;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.reward.message.Reward;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LobbyTest {
    /**
     * Replaced each time a test starts the app again, so the helpers always read the current
     * driver; me stays the server's Player from the last signIn.
     */
    private AppDriver app;
    private Player me;

    @Before
    public void quickBots() {
        // A 50 ms bot delay keeps matches quick; -1 is the default challenge delay, and tests that
        // want an incoming friend challenge set a positive delay before signing in.
        StandInServer.botDelayMs = 50;
        StandInServer.friendChallengeDelayMs = -1;
    }

    @After
    public void reset() {
        // Back to 1200 and 4000 ms, because these static fields outlive the test instance and
        // quickBots or a test may have changed them; clearing the test purchase stops a purchase
        // set by one test from being bought in the next.
        StandInServer.botDelayMs = 1200;
        StandInServer.friendChallengeDelayMs = 4000;
        BillingClient.setTestPurchase(null);
        // the Facebook player goes on to the next test: no game, a new player's tokens
        if (me != null) {
            // me is null only when the test never called signIn.
            me.sequence = null;
            me.info.goldTokens = 200;
        }
    }

    /** Returns what the sign-in's dialogs showed. */
    private String signIn(String button) {
        // Each call starts a fresh AppDriver, so a test must sign in before using any helper that
        // reads app.
        app = new AppDriver();
        String seen = app.signIn(button);
        me = app.me();
        return seen;
    }

    /**
     * Formats a string resource through the running activity, so assertions compare against the
     * same localized text the app shows.
     */
    private String string(int id, Object... args) {
        return app.activity().getString(id, args);
    }

    private boolean shows(String text) {
        // Returns false instead of failing when the text does not appear within 10 000 ms, so
        // callers wrap it in assertTrue.
        return app.waitFor(10000, () -> app.screen().contains(text));
    }

    private String text(String id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if find returns null; callers therefore poll it inside waitFor.
        return ((TextView) app.find(id)).getText().toString();
    }

    private void setTokens(long tokens) {
        // The balance is written on the server's scheduler so it stays in order with other server
        // work on me, and the PlayerInfo is then sent so the client redraws; for 5 the wait below
        // expects the counter to read "5".
        app.server.scheduler.execute(() -> {
            me.info.goldTokens = tokens;
            app.server.send(me, me.info);
        });
        assertTrue(app.waitFor(5000, () -> text("tokens_count").equals("" + tokens)));
    }

    private void back() {
        // Runs the app for 600 ms after the press so a closing dialog or screen has time to go
        // before the next check.
        app.activity().onBackPressed();
        app.pump(600);
    }

    @Test
    public void notificationsShowInTurnAndAreMarkedRead() {
        signIn("login_guest_btn");
        // Counts the notifications left by the sign-in, so the two added below are found at
        // indices read and read + 1.
        int read = me.notifications.size();
        app.server.addNotifications(me, "First news", "Second news");
        assertTrue(shows("First news"));
        // The second notification is only asserted after the first dialog's center button is
        // tapped, which checks that they come one at a time.
        app.tap("dialog_button_center");
        assertTrue(shows("Second news"));
        app.tap("dialog_button_center");
        assertTrue(app.waitFor(5000, () -> me.notifications.get(read).status == Notification.StatusRead
                && me.notifications.get(read + 1).status == Notification.StatusRead));
    }

    @Test
    public void exitAsksFirst() {
        signIn("login_guest_btn");
        // Back from the lobby must not leave at once but open a confirm dialog; the right button
        // dismisses it, checked by its text going away.
        back();
        assertTrue(shows(string(R.string.are_you_sure_exit)));
        app.tap("dialog_button_right");
        assertTrue(app.waitFor(5000, () -> !app.screen().contains(string(R.string.are_you_sure_exit))));
    }

    @Test
    public void settingsShowThePlayerAndTurnTheSoundOffForTheNextStart() {
        signIn("login_guest_btn");
        app.tap("settings_btn");
        app.tap("settings_open_btn");
        assertTrue(shows(string(R.string.player_id, me.info.id)));
        assertTrue(app.screen().contains(string(R.string.app_version, "1.0")));
        // Turning sound off must show the toast and switch the sound manager off at once.
        app.tap("sound_btn");
        assertEquals(string(R.string.sounds_off), ShadowToast.getTextOfLatestToast());
        assertFalse(app.app().getSoundManager().isSoundEnabled());
        // A new AppDriver restarts the app, so the stored preference and the sound manager must
        // now come from saved settings, not from the toggle's state in memory.
        app = new AppDriver();
        assertEquals(UserPreferences.SettingOff, app.app().getUserPreferences().getSettingsEffects());
        assertFalse(app.app().getSoundManager().isSoundEnabled());
    }

    @Test
    public void logoutLeadsToTheLoginOptionsAgainNextStart() {
        signIn("login_guest_btn");
        app.tap("settings_btn");
        app.tap("settings_open_btn");
        app.tap("logout_btn");
        assertTrue(shows(string(R.string.are_you_sure_logout)));
        // The left button confirms the logout; the wait then needs both the loading screen and its
        // guest button.
        app.tap("dialog_button_left");
        assertTrue(app.waitFor(20000, () -> app.activity() instanceof LoadingActivity && app.find("login_guest_btn") != null));
        app = new AppDriver();
        // After the restart the login options must show again, and the extra 2 s pump checks that
        // the app does not sign in on its own.
        assertTrue(app.waitFor(10000, () -> app.find("login_guest_btn") != null));
        app.pump(2000);
        assertTrue(app.activity() instanceof LoadingActivity);
    }

    @Test
    public void theDaysTokensAreShownAndTaken() {
        String seen = signIn("login_guest_btn");
        // The message argument makes a failure print everything the sign-in dialogs showed.
        assertTrue(seen, seen.contains(string(R.string.daily_tokens_version_2)));
        // a new player starts with 200 tokens
        assertTrue(me.info.dailyRewarded && me.info.getGoldTokens() > 200);
        // The counter must match the server balance after the daily reward, not the starting 200.
        assertTrue(app.waitFor(5000, () -> text("tokens_count").equals("" + me.info.getGoldTokens())));
    }

    @Test
    public void aGuestOutOfTokensIsOfferedTokens() {
        signIn("login_guest_btn");
        // With 5 tokens, play must open the guest offer formatted with 20 instead of looking for a
        // match; pendingOpponent staying null shows no match request went out.
        setTokens(5);
        app.tap("play_btn");
        assertTrue(shows(string(R.string.out_of_tokens_guest, 20)));
        assertNull(me.pendingOpponent);
        app.tap("dialog_button_center");
        // The center button leads to the token shop, found by its price text.
        assertTrue(shows("$0.99"));
    }

    @Test
    public void aDeclinedFriendChallengeIsWithdrawn() {
        // A 1500 ms challenge delay makes the server challenge this player soon after sign-in; the
        // right button declines, and the server must then clear challenger.
        StandInServer.friendChallengeDelayMs = 1500;
        signIn("login_facebook_btn");
        assertTrue(shows(string(R.string.dialogs_title_challange)));
        assertTrue(app.screen().contains("Ana Petrovic"));
        assertNotNull(me.challenger);
        app.tap("dialog_button_right");
        assertTrue(app.waitFor(5000, () -> me.challenger == null));
    }

    private void friendsShown() {
        // Waits for four list rows, then checks three friend names each ending a line of the
        // screen text, so a name is not matched inside a longer one.
        assertTrue(app.waitFor(5000, () -> ((ListView) app.find("friends_list")).getAdapter().getCount() == 4));
        assertTrue(app.screen().contains("Jelena\n") && app.screen().contains("Marko\n") && app.screen().contains("Ana\n"));
    }

    @Test
    public void friendsThatComeBeforeThePlayersOwnInfoAreRankedWithoutIt() {
        // Builds a PlayerController directly, with no signed-in player, and pushes a FriendsStatus
        // of two empty PlayerInfo entries; the controller must keep the list as given instead of
        // failing for lack of the player's own info.
        PlayerController controller = new PlayerController("friends", (ApplicationService) RuntimeEnvironment.getApplication());
        FriendsStatus status = new FriendsStatus();
        // Arrays.asList alone is fixed-size, so it is copied into an ArrayList the controller can
        // change.
        status.friends = new ArrayList<PlayerInfo>(Arrays.asList(new PlayerInfo(), new PlayerInfo()));
        controller.pushEvent(status);
        assertEquals(status.friends, controller.getFriendsList());
        // No AppDriver owns this controller, so the test finalizes it itself.
        controller.finalizeController();
    }

    @Test
    public void anInviteAnsweredCancelledSaysSo() {
        signIn("login_facebook_btn");
        friendsShown();
        // Clears earlier toasts so an old toast cannot satisfy the wait for the cancelled message.
        ShadowToast.reset();
        app.tap("friend_item_background");
        assertTrue(app.waitFor(3000, () -> string(R.string.request_cancelled).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aFriendIsChallengedCancelledAndThenPlayed() {
        signIn("login_facebook_btn");
        friendsShown();
        // A 5 s bot delay keeps the first challenge pending long enough for it to be cancelled
        // before the server answers it.
        StandInServer.botDelayMs = 5000;
        app.tap("friend_picture");
        assertTrue(shows("Ana Petrovic"));
        app.tap("challange_btn");
        assertTrue(app.waitFor(5000, () -> me.pendingOpponent != null && me.pendingOpponent.info.name.equals("Ana Petrovic")));
        app.tap("cancel_challange_btn");
        assertTrue(app.waitFor(5000, () -> me.pendingOpponent == null));

        // Back to 50 ms so the second challenge is answered and a friend game starts.
        StandInServer.botDelayMs = 50;
        app.tap("challange_btn");
        assertTrue(app.waitFor(20000, () -> app.activity() instanceof GameActivity));
        assertEquals(GameSequenceStarted.FRIEND_GAME, me.gameType);
        assertEquals("Ana Petrovic", me.opponent.info.name);
    }

    @Test
    public void anAcceptedFriendChallengeStartsAFriendGame() {
        // The challenge comes 500 ms after sign-in; the left button accepts it, which must open
        // GameActivity as a friend game against the challenger.
        StandInServer.friendChallengeDelayMs = 500;
        signIn("login_facebook_btn");
        assertTrue(shows(string(R.string.dialogs_title_challange)));
        app.tap("dialog_button_left");
        assertTrue(app.waitFor(20000, () -> app.activity() instanceof GameActivity));
        assertEquals(GameSequenceStarted.FRIEND_GAME, me.gameType);
        assertEquals("Ana Petrovic", me.opponent.info.name);
    }

    /**
     * Builds a Play Billing Purchase from JSON with an empty signature; order is used as both
     * order id and purchase token, and account fills the account id field, which the second
     * purchase below sets to another player's id.
     */
    private static Purchase purchase(String order, long account) throws Exception {
        return new Purchase("{\"orderId\":\"" + order + "\",\"productId\":\"tokens_package_1\",\"purchaseToken\":\"" + order
                + "\",\"obfuscatedAccountId\":\"" + account + "\"}", "");
    }

    private List<Purchase> owned() {
        List<Purchase> owned = new ArrayList<Purchase>();
        // The callback adds whatever purchases the client still holds, and the 100 ms pump gives
        // it time to run; callers poll the result with waitFor.
        BillingClient.newBuilder(app.activity()).build().queryPurchasesAsync(null, (result, list) -> owned.addAll(list));
        app.pump(100);
        return owned;
    }

    private void buyTokens() {
        // Opens the shop from the lobby, taps the first item and waits for the price list to
        // close.
        app.tap("tokens_plus_btn");
        assertTrue(shows("$0.99"));
        app.tap("item_btn");
        assertTrue(app.waitFor(5000, () -> !app.screen().contains("$0.99")));
    }

    @Test
    public void helpKitsAreBoughtWithTokensAndABoosterNeedsEnough() {
        signIn("login_facebook_btn");
        setTokens(25);
        int help = me.item(Reward.TypeHelpKit).count;
        app.tap("help_icon");
        app.tap("item_btn");
        assertTrue(app.waitFor(5000, () -> me.info.getGoldTokens() == 15 && me.item(Reward.TypeHelpKit).count == help + 1));
        // item_btn being gone shows the item panel closed after the purchase.
        assertTrue(app.waitFor(5000, () -> app.find("item_btn") == null && text("help_count").equals("" + (help + 1))));

        // At 5 tokens the booster purchase must be refused with the not-enough-tokens toast.
        setTokens(5);
        app.tap("booster_icon");
        app.tap("item_btn");
        assertEquals(string(R.string.not_enough_tokens), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tokensAreBoughtOnlyWhenPaidFor() throws Exception {
        signIn("login_facebook_btn");
        setTokens(5);
        app.tap("play_btn");
        assertTrue(shows(string(R.string.out_of_tokens_game, 20)));
        app.tap("dialog_button_center");
        assertTrue(shows("$24.99") && app.screen().contains("$0.99"));
        // No test purchase is set, so the buy flow must close without granting anything: after 500
        // ms more the balance is still 5.
        app.tap("item_btn");
        assertTrue(app.waitFor(5000, () -> !app.screen().contains("$0.99")));
        app.pump(500);
        assertEquals(5, me.info.getGoldTokens());

        // A purchase for this player's own id must add 40 tokens, 5 + 40 = 45, and then be
        // consumed so owned() ends empty.
        BillingClient.setTestPurchase(purchase("GPA.1-" + me.info.id, me.info.id));
        buyTokens();
        assertTrue(app.waitFor(5000, () -> me.info.getGoldTokens() == 45 && text("tokens_count").equals("45")));
        assertTrue(app.waitFor(5000, () -> owned().isEmpty()));

        // The second purchase names id + 1 as the account: the balance still rises to 85, yet one
        // purchase is still owned after 500 ms.
        BillingClient.setTestPurchase(purchase("GPA.2-" + me.info.id, me.info.id + 1));
        buyTokens();
        assertTrue(app.waitFor(5000, () -> me.info.getGoldTokens() == 85));
        app.pump(500);
        assertEquals(1, owned().size());
    }

    private View row(String name) {
        // Checks only rows tournament_item_1 to tournament_item_7 and returns the first whose
        // texts contain name, or null when none does.
        for (int i = 1; i <= 7; i++) {
            View row = app.find("tournament_item_" + i);
            if (row != null && texts(row).contains(name))
                return row;
        }
        return null;
    }

    private static String texts(View view) {
        // Depth-first walk: each TextView adds its text and a newline, and a view that is neither
        // TextView nor ViewGroup adds nothing.
        if (view instanceof TextView)
            return ((TextView) view).getText() + "\n";
        String all = "";
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all += texts(((ViewGroup) view).getChildAt(i));
        return all;
    }

    private void swipeLeft() {
        // All events share down time t and go to the decor view, so the gesture reaches whichever
        // view handles swipes.
        long t = SystemClock.uptimeMillis();
        View root = app.activity().getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 700, 0));
        // Four moves 120 px apart every 20 ms: x goes 480, 360, 240, 120 at y 700, then the up
        // lands at x 100 after 100 ms.
        for (int k = 1; k <= 4; k++)
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE, 600 - 120 * k, 700, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 700, 0));
        app.pump(100);
    }

    @Test
    public void lastWeeksPlaceIsShownAndRewarded() {
        signIn("login_facebook_btn");
        long tokens = me.info.getGoldTokens();
        // Ends the week with place 2 and 1234 as the dialog's arguments; collecting must clear
        // previousLeague and add 70 tokens.
        app.server.finishWeek(me, 2, 1234);
        assertTrue(shows(string(R.string.weekly_place, 2, 1234)));
        app.tap("dialog_button_center");
        assertTrue(app.waitFor(5000, () -> me.previousLeague == null && me.info.getGoldTokens() == tokens + 70));
    }

    @Test
    public void theTournamentShowsEachRowsTooltipAndTheRewards() {
        signIn("login_facebook_btn");
        app.tap("tournament_btn");
        assertTrue(shows("Mila"));
        // Gives the tournament list a second to settle before its rows are touched.
        app.pump(1000);
        // The player's own row opens the daily score view, found by monday_score; another player's
        // row opens a rating tooltip instead.
        app.touch(row(me.info.name));
        assertTrue(app.waitFor(3000, () -> app.find("monday_score") != null));
        back();
        app.touch(row("Mila"));
        assertTrue(shows(string(R.string.rating) + ": "));
        assertTrue(app.screen().contains("900"));
        back();
        app.tap("rewards_btn");
        assertTrue(app.waitFor(3000, () -> app.find("reward_5") != null));
        back();
        // The swipe must leave the tournament for the lobby: play_btn is back and rewards_btn is
        // gone.
        swipeLeft();
        assertTrue(app.waitFor(3000, () -> app.find("play_btn") != null && app.find("rewards_btn") == null));
    }

    @Test
    public void achievementsShowTheirInfoAndACompletedOneIsRewarded() {
        signIn("login_facebook_btn");
        app.tap("achievements_btn");
        assertTrue(shows("First Win"));
        app.pump(1000);
        // Tapping a card's front side must open its description; two backs then close the
        // description and the achievements screen.
        app.tap("front_side");
        assertTrue(app.waitFor(3000, () -> app.find("achievement_desc") != null));
        back();
        back();
        assertTrue(app.waitFor(3000, () -> app.find("play_btn") != null && app.find("front_side") == null));

        long before = me.info.getGoldTokens();
        // Completes achievement 1 on the server, which must show the upper-case title; collecting
        // it must mark it awarded and add 20 tokens.
        app.server.completeAchievement(me, 1);
        assertTrue(shows("FIRST WIN"));
        app.tap("dialog_button_center");
        // Read after the tap so the wait polls the server's own Achievement object.
        Achievement first = me.achievements.get(0);
        assertTrue(app.waitFor(5000, () -> first.awarded && me.info.getGoldTokens() == before + 20));
    }
}
