// Stand-in game server: what the five games share (controller, phases, rounds, bot timing, help kits).
package gameserver;

import java.util.Random;
import java.util.function.IntFunction;

import rs.selvavik.communication.message.FinishGame;
import rs.selvavik.communication.message.GameOverview;
import rs.selvavik.communication.message.HelpKit;
import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.communication.message.Score;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.communication.message.StartControllerEvent;
import rs.selvavik.communication.message.StartGame;
import rs.selvavik.communication.message.StartGameIntro;
import rs.selvavik.games.mynumber.message.MyNumberStatus;
import rs.selvavik.player.reward.message.Reward;
import rs.selvavik.player.store.Item;

abstract class GameBase {

    static final int READY = 0, INTRO = 1, PLAY = 2, FINISH = 3;
    /** Extra time the server gives a client past its own timeout. */
    static final int GRACE = 4000;

    final GameSequence seq;
    final String name, id;
    final Player[] p;
    final int first;
    final Random rnd;
    int phase, epoch, round;
    long opened;
    /** The current round: who answered, right or not, in what time, which choice. */
    final boolean[] in = new boolean[2], ok = new boolean[2];
    final long[] ms = new long[2];
    final int[] pick = new int[2];

    GameBase(GameSequence seq, String name, int first) {
        this.seq = seq;
        this.name = name;
        this.first = first;
        p = seq.players;
        rnd = seq.rnd;
        id = name + "-" + System.identityHashCode(this);
    }

    /** Starts after StartGame. */
    abstract void begin();

    abstract boolean onAction(int i, PlayerAction a);

    void help(int i) {
    }

    void bot(int i) {
    }

    /** Both players have answered the round. */
    void resolve() {
    }

    void open() {
        phase = READY;
        epoch++;
        both(i -> new StartControllerEvent(name, i == first));
        later(10000, this::intro);
    }

    void intro() {
        phase = INTRO;
        epoch++;
        both(i -> new Score(seq.total[i], seq.total[1 - i]));
        both(i -> new StartGameIntro());
        later(25000, this::play);
    }

    void play() {
        phase = PLAY;
        epoch++;
        both(i -> new StartGame());
        later(1500, this::begin);
    }

    void finish() {
        phase = FINISH;
        epoch++;
        both(i -> ev(new FinishGame(seq.index == 3), 3000, i));
        later(3000 + GRACE, seq::next);
    }

    void send(int i, ServerEvent e) {
        e.controllerId = id;
        seq.send(i, e);
    }

    void both(IntFunction<ServerEvent> f) {
        for (int i = 0; i < 2; i++) send(i, f.apply(i));
    }

    <T extends ServerEvent> T ev(T e, int timeout, int source) {
        e.timeoutForResponse = timeout;
        e.sourcePlayerId = p[source].info.id;
        return e;
    }

    /** Runs r after ms unless the game has moved on since. */
    void later(long ms, final Runnable r) {
        final int e = epoch;
        seq.schedule(ms, () -> {
            if (seq.game == this && epoch == e) r.run();
        });
    }

    /** Player i's move: the bot's after its delay, a silent human's when the time is over. */
    void await(int i, int timeout, Runnable bot, Runnable late) {
        later(p[i].bot ? botMs() : timeout + GRACE, p[i].bot ? bot : late);
    }

    /** Opens a round both players answer at once. */
    void ask(int timeout) {
        epoch++;
        in[0] = in[1] = false;
        opened = System.currentTimeMillis();
        for (int i = 0; i < 2; i++) {
            final int k = i;
            await(k, timeout, () -> bot(k), () -> answer(k, false, -1, -1));
        }
    }

    void answer(int i, boolean right, long t, int choice) {
        if (in[i]) return;
        in[i] = true;
        ok[i] = right;
        ms[i] = t;
        pick[i] = choice;
        if (in[0] && in[1]) {
            epoch++;
            resolve();
        }
    }

    long since() {
        return System.currentTimeMillis() - opened;
    }

    int botMs() {
        int d = StandInServer.botDelayMs;
        return d + rnd.nextInt(d / 2 + 1);
    }

    boolean lucky() {
        return rnd.nextInt(10) < 6;
    }

    void points(int mine, int other) {
        seq.total[0] += mine;
        seq.total[1] += other;
    }

    /** 10 for a right answer and a bonus of 5 for the faster right one: {points, bonus}. */
    int[][] score() {
        int[] g = new int[2], b = new int[2];
        for (int i = 0; i < 2; i++) g[i] = ok[i] ? 10 : 0;
        int f = ok[0] && (!ok[1] || ms[0] <= ms[1]) ? 0 : ok[1] ? 1 : -1;
        if (f >= 0) b[f] = 5;
        points(g[0] + b[0], g[1] + b[1]);
        return new int[][] { g, b };
    }

    <T extends GameOverview> T overview(T o, int i, int[][] s) {
        o.points = s[0][i];
        o.bonus = s[1][i];
        o.opponentPoints = s[0][1 - i];
        o.opponentBonus = s[1][1 - i];
        return o;
    }

    boolean hasKits(int i, int n) {
        Item kits = p[i].item(Reward.TypeHelpKit);
        return kits != null && kits.count >= n;
    }

    void useKits(int i, int n) {
        p[i].item(Reward.TypeHelpKit).count -= n;
        seq.server.send(p[i], p[i].storageContent());
    }

    void reply(int i, HelpKit h, boolean success) {
        h.status = success ? HelpKit.StatusSuccess : 0;
        h.sourcePlayerId = p[i].info.id;
        send(i, h);
    }

    /** Value of an expression by the my-number rules (whole divisions only); null if none. */
    static Integer eval(String s) {
        MyNumberStatus m = new MyNumberStatus(0, 0, 0, 0, 0, 0, 0);
        m.provideBlueAnswer(s);
        m.evaluateBlue();
        return m.blueResult;
    }
}
