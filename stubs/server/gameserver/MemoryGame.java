// Stand-in game server: memory, six picture sequences both players repeat at once.
package gameserver;

import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.games.memory.message.HelpKitResponse;
import rs.selvavik.games.memory.message.MemoryResult;
import rs.selvavik.games.memory.message.MemorySequence;
import rs.selvavik.games.memory.message.MemorySequenceResponse;

class MemoryGame extends GameBase {

    private Integer[] shown;
    private final int[] helps = new int[2];

    MemoryGame(GameSequence seq, int first) {
        super(seq, "MemoryController", first);
    }

    void begin() {
        int len = 4 + round * 3 / 5;
        shown = new Integer[len];
        for (int k = 0; k < len; k++) shown[k] = rnd.nextInt(7);
        helps[0] = helps[1] = 0;
        int timeout = 12000 + 1000 * len;
        both(i -> ev(new MemorySequence(shown, round), timeout, i));
        ask(timeout);
    }

    void bot(int i) {
        answer(i, lucky(), since(), 0);
    }

    boolean onAction(int i, PlayerAction a) {
        if (!(a instanceof MemorySequenceResponse)) return false;
        MemorySequenceResponse r = (MemorySequenceResponse) a;
        boolean right = r.sequence != null && r.sequence.length == shown.length;
        for (int k = 0; right && k < shown.length; k++) right = r.sequence[k] == shown[k];
        answer(i, right, r.timeElapsed, 0);
        return true;
    }

    void resolve() {
        int[][] s = score();
        boolean last = round == 5;
        both(i -> overview(ev(new MemoryResult(round, ok[i], ok[1 - i], ms[i], ms[1 - i],
                s[0][i] + s[1][i] > s[0][1 - i] + s[1][1 - i], last), 2500, i), i, s));
        round++;
        later(last ? 3000 : 4000, last ? this::finish : this::begin);
    }

    void help(int i) {
        boolean go = shown != null && !in[i] && helps[i] < 3 && hasKits(i, 2);
        if (go) {
            helps[i]++;
            useKits(i, 2);
        }
        reply(i, new HelpKitResponse(), go);
    }
}
