// Stand-in game server: arithmetics, six expressions both players answer at once.
package gameserver;

import java.util.ArrayList;

import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.games.arithmetics.message.ArithmeticsExpression;
import rs.selvavik.games.arithmetics.message.ArithmeticsExpressionResponse;
import rs.selvavik.games.arithmetics.message.ArithmeticsResult;
import rs.selvavik.games.arithmetics.message.Expression;
import rs.selvavik.games.arithmetics.message.HelpKitResponse;

class ArithmeticsGame extends GameBase {

    private Expression ex;
    private final boolean[] helped = new boolean[2];

    ArithmeticsGame(GameSequence seq, int first) {
        super(seq, "ArithmeticsController", first);
    }

    void begin() {
        ex = make();
        helped[0] = helped[1] = false;
        both(i -> ev(new ArithmeticsExpression(ex, round), 10000, i));
        ask(10000);
    }

    void bot(int i) {
        int right = ex.getCorrectAnswerIndex();
        choose(i, lucky() ? right : (right + 1 + rnd.nextInt(3)) % 4, since());
    }

    boolean onAction(int i, PlayerAction a) {
        if (!(a instanceof ArithmeticsExpressionResponse)) return false;
        ArithmeticsExpressionResponse r = (ArithmeticsExpressionResponse) a;
        choose(i, r.answerIndex, r.timeElapsed);
        return true;
    }

    private void choose(int i, int index, long t) {
        answer(i, index >= 0 && index == ex.getCorrectAnswerIndex(), t, index);
    }

    void resolve() {
        int[][] s = score();
        boolean more = round < 5;
        both(i -> overview(ev(new ArithmeticsResult(round, ok[i], ok[1 - i], ms[i], ms[1 - i],
                s[0][i] + s[1][i] > s[0][1 - i] + s[1][1 - i], more, pick[i], pick[1 - i]), 2500, i), i, s));
        round++;
        later(more ? 3500 : 3000, more ? this::begin : this::finish);
    }

    void help(int i) {
        HelpKitResponse h = new HelpKitResponse();
        boolean go = ex != null && !in[i] && !helped[i] && hasKits(i, 2);
        if (go) {
            ArrayList<Integer> wrong = ex.help();
            h.removeIndex1 = wrong.get(0);
            h.removeIndex2 = wrong.get(1);
            helped[i] = true;
            useKits(i, 2);
        }
        reply(i, h, go);
    }

    /** 3 or 4 digits 1..5 with + - * /, maybe one pair in brackets; the right value and 3 near ones. */
    private Expression make() {
        while (true) {
            int n = 3 + rnd.nextInt(2), open = rnd.nextInt(n) - 1;
            StringBuilder s = new StringBuilder();
            ArrayList<Integer> codes = new ArrayList<Integer>();
            for (int k = 0; k < n; k++) {
                if (k == open) {
                    s.append('(');
                    codes.add(Expression.PARENTHESES_OPEN);
                }
                int d = 1 + rnd.nextInt(5);
                s.append(d);
                codes.add(d);
                if (open >= 0 && k == open + 1) {
                    s.append(')');
                    codes.add(Expression.PARENTHESES_CLOSE);
                }
                if (k < n - 1) {
                    int o = rnd.nextInt(4);
                    s.append("+-*/".charAt(o));
                    codes.add(Expression.OPERATION_ADD + o);
                }
            }
            Integer value = eval(s.toString());
            if (value == null) continue;
            int[] results = { value, 0, 0, 0 };
            for (int k = 1; k < 4; k++) {
                boolean taken;
                do {
                    results[k] = value + rnd.nextInt(13) - 6;
                    taken = false;
                    for (int j = 0; j < k; j++) taken |= results[j] == results[k];
                } while (taken);
            }
            for (int k = 3; k > 0; k--) {
                int j = rnd.nextInt(k + 1), t = results[k];
                results[k] = results[j];
                results[j] = t;
            }
            return new Expression(s.toString(), codes, n, value, results);
        }
    }
}
