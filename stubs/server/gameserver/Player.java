// Stand-in game server: one player (a signed-in human or a bot) and its state, kept in memory.
package gameserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.concurrent.ScheduledFuture;

import rs.selvavik.player.achievements.message.Achievement;
import rs.selvavik.player.league.PreviousLeagueInfo;
import rs.selvavik.player.league.message.ListPosition;
import rs.selvavik.player.message.Notification;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.reward.message.Reward;
import rs.selvavik.player.store.Item;
import rs.selvavik.player.store.ItemDesc;
import rs.selvavik.player.store.message.StorageContent;

public class Player {
    public PlayerInfo info = new PlayerInfo();
    public boolean bot;
    public volatile GameSequence sequence;
    /** The last sequence started for this player (its result answers ResumeGame once it ended). */
    public volatile GameSequence lastSequence;
    public volatile Player opponent;
    public volatile int gameType;
    public volatile Connection connection;
    /** Day of the last sign-in; a sign-in on another day is a new day (daily rewards). */
    public LocalDate lastDay;
    /** Last week's result, sent at sign-in until its rewards are claimed (see StandInServer.finishWeek). */
    public PreviousLeagueInfo previousLeague;
    public ArrayList<Achievement> achievements = new ArrayList<Achievement>();
    public ArrayList<Notification> notifications = new ArrayList<Notification>();
    public String gcmToken;
    /** The install source the last SignIn carried. */
    public String referral;
    HashSet<Long> notifsSent = new HashSet<Long>();
    HashSet<String> payments = new HashSet<String>();
    boolean friendChallengeDone;
    /** The friend whose challenge waits for this player's answer; the friend this player challenged or was offered. */
    public volatile Player challenger, pendingOpponent;
    int pendingType;
    ScheduledFuture<?> pendingTask;

    public Player(long id, String name, int type, boolean bot) {
        this.bot = bot;
        info.id = id;
        info.sourcePlayerId = id;
        info.type = type;
        info.name = name;
        info.nameShort = name.split(" ")[0];
        info.platform = PlayerInfo.PlatformAndroid;
        info.status = PlayerInfo.Online;
        info.rankListPoints = new ListPosition(id);
        info.lastLogInDate = Calendar.getInstance();
        info.storage = new StorageContent(new ArrayList<Item>());
        info.storage.storage.add(new Item(new ItemDesc(Reward.TypeHelpKit, 0), 3));
        info.storage.storage.add(new Item(new ItemDesc(Reward.TypeBooster, 0), 2));
    }

    public StorageContent storageContent() {
        return new StorageContent(new ArrayList<Item>(info.storage.storage));
    }

    public Item item(int groupId) {
        for (Item item : info.storage.storage) {
            if (item.description.groupId == groupId)
                return item;
        }
        return null;
    }

    /** Sets the rating and the rank that goes with it (100 points a rank below rank 30). */
    void rating(int points) {
        info.rankingPoints = points;
        info.rank = Math.min(points / 100, 29);
    }
}
