// Stand-in game server: bank, taking five numbers each and placing them on the scales in turns.
package gameserver;

import rs.selvavik.communication.message.GameOverview;
import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.games.bank.message.BankContent;
import rs.selvavik.games.bank.message.CalculationResult;
import rs.selvavik.games.bank.message.HelpKitResponse;
import rs.selvavik.games.bank.message.NumberSelected;
import rs.selvavik.games.bank.message.NumberTaken;
import rs.selvavik.games.bank.message.SelectNumber;
import rs.selvavik.games.bank.message.StartScrambling;
import rs.selvavik.games.bank.message.StopScrambling;
import rs.selvavik.games.bank.message.TakeNumber;
import rs.selvavik.games.bank.message.TakeNumberResult;

class BankGame extends GameBase {

    private BankContent bank;
    private final int[][] pool = new int[2][5];
    private final boolean[][] used = new boolean[2][5];
    private final int[] taken = new int[2];
    /** Moves made: 0..9 takes, then 10..19 placements, alternating from the first player. */
    private int turn, sum;
    private boolean waiting;

    BankGame(GameSequence seq, int first) {
        super(seq, "BankController", first);
    }

    void begin() {
        both(i -> ev(new StartScrambling(), 3000, first));
        later(p[first].bot ? 3000 : 3000 + GRACE, this::content);
    }

    private void content() {
        if (bank != null) return;
        bank = new BankContent();
        both(i -> bank.clone());
        later(800, this::next);
    }

    private int mover() {
        return turn % 2 == 0 ? first : 1 - first;
    }

    private void next() {
        epoch++;
        waiting = true;
        int i = mover();
        if (turn < 10) {
            both(k -> ev(new TakeNumber(), 10000, i));
            await(i, 10000, () -> grab(i, botTake()), () -> grab(i, -1));
        } else {
            both(k -> ev(new SelectNumber(), 10000, i));
            await(i, 10000, () -> place(i, botPlace(i)), () -> place(i, -1));
        }
    }

    boolean onAction(int i, PlayerAction a) {
        if (a instanceof StopScrambling) {
            if (i == first) content();
        } else if (a instanceof NumberTaken) {
            if (waiting && turn < 10 && i == mover()) grab(i, ((NumberTaken) a).index);
        } else if (a instanceof NumberSelected) {
            if (waiting && turn >= 10 && i == mover()) place(i, ((NumberSelected) a).poolIndex);
        } else {
            return false;
        }
        return true;
    }

    /** The client shows bricks 0..14 only; takeNumber replaces a bad or taken index by a free one. */
    private void grab(int i, int index) {
        waiting = false;
        int[] got = bank.takeNumber(i == 0 ? BankContent.TakenByBlue : BankContent.TakenByRed,
                index >= 0 && index < 15 ? index : -1);
        int slot = taken[i]++;
        pool[i][slot] = got[1];
        both(k -> ev(new TakeNumberResult(got[0], slot), -1, i));
        turn++;
        later(700, this::next);
    }

    /** Going over the target loses; reaching it, or placing the last brick under it, wins. */
    private void place(int i, int slot) {
        waiting = false;
        if (slot < 0 || slot > 4 || used[i][slot]) {
            slot = 0;
            while (used[i][slot]) slot++;
        }
        used[i][slot] = true;
        sum += pool[i][slot];
        turn++;
        int target = bank.targetNumber, s = slot;
        int status = sum > target ? CalculationResult.Loser
                : sum == target || turn == 20 ? CalculationResult.Winner : CalculationResult.Playing;
        both(k -> ev(new CalculationResult(s, sum, status), -1, i));
        if (status == CalculationResult.Playing) {
            later(700, this::next);
            return;
        }
        int[] g = new int[2];
        g[status == CalculationResult.Winner ? i : 1 - i] = 30;
        points(g[0], g[1]);
        both(k -> {
            GameOverview o = new GameOverview();
            o.points = g[k];
            o.opponentPoints = g[1 - k];
            return o;
        });
        later(3000, this::finish);
    }

    private int botTake() {
        int k;
        do {
            k = rnd.nextInt(15);
        } while (bank.bankState[k] != BankContent.NotTaken);
        return k;
    }

    /** Right: the biggest number that stays under the target (else the smallest); wrong: the first left. */
    private int botPlace(int i) {
        int best = -1, least = -1;
        for (int s = 0; s < 5; s++) {
            if (used[i][s]) continue;
            if (sum + pool[i][s] <= bank.targetNumber && (best < 0 || pool[i][s] > pool[i][best])) best = s;
            if (least < 0 || pool[i][s] < pool[i][least]) least = s;
        }
        if (!lucky()) return -1;
        return best >= 0 ? best : least;
    }

    void help(int i) {
        HelpKitResponse h = new HelpKitResponse();
        boolean go = bank != null && hasKits(i, 3);
        if (go) {
            h.difference = bank.targetNumber - sum;
            useKits(i, 3);
        }
        reply(i, h, go);
    }
}
