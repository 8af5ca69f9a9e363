// Stand-in game server: the sequence of four games between a human and the bot opponent.
package gameserver;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rs.dorbevia.mindster.android.gui.lobby.RankRegistry;
import rs.selvavik.communication.message.GameFinished;
import rs.selvavik.communication.message.GameIntroFinished;
import rs.selvavik.communication.message.GameResumed;
import rs.selvavik.communication.message.HelpKitRequest;
import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.communication.message.ReadyEvent;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.communication.message.ServerEventGroup;
import rs.selvavik.communication.message.StopControllerEvent;
import rs.selvavik.player.message.GameReadyToStart;
import rs.selvavik.player.message.GameSequenceFinished;
import rs.selvavik.player.message.GameSequenceStarted;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.reward.message.Reward;
import rs.selvavik.player.store.Item;

public class GameSequence {

    private static int count;
    /** Set by a test to play one kind of game alone ("Memory", "Bank", "Mastermind", "MyNumber", "Arithmetics"); null plays four. */
    public static volatile String only;

    final StandInServer server;
    final Player human, opponent;
    final Player[] players;
    final int gameType;
    final boolean humanFirst;
    final Random rnd;
    /** The third game: mastermind or my number. */
    final String third;
    /** Totals of the sequence: [0] the human's, [1] the opponent's. */
    final int[] total = new int[2];
    public final GameSequenceStarted started;
    public GameSequenceFinished result;
    GameBase game;
    int index = -1;
    /** What the human got of the running game, and when, for resume. */
    private final ArrayList<ServerEvent> log = new ArrayList<ServerEvent>();
    private final ArrayList<Long> sentAt = new ArrayList<Long>();

    public GameSequence(StandInServer server, Player human, Player opponent, int gameType) {
        this.server = server;
        this.human = human;
        this.opponent = opponent;
        this.gameType = gameType;
        players = new Player[] { human, opponent };
        synchronized (GameSequence.class) {
            rnd = new Random(++count * 7919L + human.info.id);
        }
        humanFirst = rnd.nextBoolean();
        third = "Mastermind".equals(only) || "MyNumber".equals(only) ? only : rnd.nextBoolean() ? "Mastermind" : "MyNumber";
        started = new GameSequenceStarted(humanFirst, gameType, opponent.info);
        human.sequence = this;
    }

    public synchronized void start() {
        server.send(human, started);
        // Starts anyway if the client never says it is ready.
        schedule(15000, new Runnable() {
            public void run() {
                if (index < 0) next();
            }
        });
    }

    public synchronized boolean onAction(Player from, PlayerAction a) {
        int i = from == human ? 0 : from == opponent ? 1 : -1;
        if (i < 0) return false;
        if (a instanceof GameReadyToStart) {
            if (index < 0) next();
            return true;
        }
        if (!(a instanceof ReadyEvent || a instanceof GameIntroFinished || a instanceof GameFinished
                || a instanceof HelpKitRequest || a.getClass().getName().startsWith("rs.selvavik.games."))) {
            return false;
        }
        GameBase g = game;
        if (g == null || (a.controllerId != null && !a.controllerId.equals(g.id))) return true;
        if (a instanceof ReadyEvent) {
            if (g.phase == GameBase.READY) g.intro();
        } else if (a instanceof GameIntroFinished) {
            if (g.phase == GameBase.INTRO) g.play();
        } else if (a instanceof GameFinished) {
            if (g.phase == GameBase.FINISH) next();
        } else if (g.phase == GameBase.PLAY) {
            if (a instanceof HelpKitRequest) g.help(i);
            else g.onAction(i, a);
        }
        return true;
    }

    /** Replays the running game to the human; delay = how long ago each event was sent. */
    public synchronized void resume(Player p) {
        ServerEventGroup group = new ServerEventGroup();
        long now = System.currentTimeMillis();
        for (int k = 0; k < log.size(); k++) {
            ServerEvent e = log.get(k).clone();
            e.delay = now - sentAt.get(k);
            group.events.add(e);
        }
        server.send(p, group);
        GameResumed r = new GameResumed();
        r.endStatus = result;
        server.send(p, r);
        if (index < 0) next();
    }

    public int estimatedFinish() {
        return 2 * (4 - Math.max(index, 0));
    }

    public boolean isRunning() {
        return result == null;
    }

    void send(int i, ServerEvent e) {
        server.send(players[i], e);
        if (i == 0) {
            log.add(e);
            sentAt.add(System.currentTimeMillis());
        }
    }

    void schedule(long ms, final Runnable r) {
        server.scheduler.schedule(new Runnable() {
            public void run() {
                synchronized (GameSequence.this) {
                    // a sequence dropped from its player (as a test does) runs nothing more
                    if (human.sequence != GameSequence.this)
                        return;
                    try {
                        r.run();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    /** Memory, bank, mastermind or my number, arithmetics; the players take turns to go first. */
    void next() {
        if (game != null) {
            StopControllerEvent stop = new StopControllerEvent();
            stop.controllerId = game.id;
            server.send(human, stop);
            game = null;
        }
        log.clear();
        sentAt.clear();
        String[] kinds = { "Memory", "Bank", third, "Arithmetics" };
        while (++index < 4 && only != null && !only.equals(kinds[index])) {
        }
        if (index == 4) {
            end();
            return;
        }
        int first = humanFirst == (index % 2 == 0) ? 0 : 1;
        if (index == 0) game = new MemoryGame(this, first);
        else if (index == 1) game = new BankGame(this, first);
        else if (index == 3) game = new ArithmeticsGame(this, first);
        else if (third.equals("Mastermind")) game = new MastermindGame(this, first);
        else game = new MyNumberGame(this, first);
        game.open();
    }

    private void end() {
        PlayerInfo info = human.info;
        int me = total[0], op = total[1];
        GameSequenceFinished r = new GameSequenceFinished();
        r.equalScore = me == op;
        r.winner = me > op || (r.equalScore && rnd.nextBoolean());
        r.friendltMatch = gameType == GameSequenceStarted.FRIEND_GAME;
        r.winPoints = me + (r.equalScore && r.winner ? 1 : 0);
        r.dailyHighscore = info.getHighScore();
        if (!r.friendltMatch) {
            r.winRankingPoints = (r.winner ? 1 : -1) * Math.min(30, 10 + Math.abs(me - op) / 10);
            r.feathers = r.winPoints / (r.winner ? 10 : 20);
            r.feathersBonus = r.winner ? r.feathers : 0;
            Item booster = human.item(Reward.TypeBooster);
            r.boosterApplied = r.winner && booster != null && booster.count > 0;
            if (r.boosterApplied) {
                booster.count--;
                server.send(human, human.storageContent());
            }
            info.updatePoints(r.winRankingPoints, r.winner);
            int rank = 0;
            while (rank < RankRegistry.MAX_POSSIBLE_RANK
                    && info.rankingPoints >= RankRegistry.instance().getLevelRankingPoints(rank + 1)) {
                rank++;
            }
            r.rankChanged = info.updateRank(rank);
        }
        info.updateWinsInRow(r.friendltMatch, r.winner, r.winPoints, System.currentTimeMillis());
        r.rank = info.rank;
        result = r;
        human.sequence = null;
        server.send(human, r);
    }
}
