// Stand-in game server: my number, the first player stops the draw, then both build an expression.
package gameserver;

import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.communication.message.Score;
import rs.selvavik.games.mynumber.message.ChooseNumbers;
import rs.selvavik.games.mynumber.message.MyNumberStatus;
import rs.selvavik.games.mynumber.message.SolutionProvided;
import rs.selvavik.games.mynumber.message.StartChoosingNumbers;
import rs.selvavik.games.mynumber.message.StartSolving;

class MyNumberGame extends GameBase {

    /** A=offer2, B=offer1, 1..4 the digits; each number used once. */
    private static final String[] FORMS = { "A*1+B", "(A+B)*1-2", "A*1+B*2+3", "(A-1)*2+B", "A*(1+2)-B",
            "(A+1)*(2+3)+B", "A+B+1+2+3+4", "A*1*2+B*3+4" };

    private MyNumberStatus numbers;
    private final String[] solution = new String[2];
    private int firstIn = -1;

    MyNumberGame(GameSequence seq, int first) {
        super(seq, "MyNumberController", first);
    }

    void begin() {
        both(i -> ev(new StartChoosingNumbers(), 5000, first));
        epoch++;
        await(first, 5000, this::choose, this::choose);
    }

    private void choose() {
        if (numbers != null) return;
        numbers = new MyNumberStatus();
        both(i -> ev(new StartSolving(numbers), 60000, i));
        ask(60000);
    }

    boolean onAction(int i, PlayerAction a) {
        if (a instanceof ChooseNumbers) {
            if (i == first) choose();
        } else if (a instanceof SolutionProvided) {
            if (numbers != null) solve(i, ((SolutionProvided) a).solution);
        } else {
            return false;
        }
        return true;
    }

    private void solve(int i, String s) {
        if (in[i]) return;
        solution[i] = s;
        if (firstIn < 0) firstIn = i;
        answer(i, true, since(), 0);
    }

    void bot(int i) {
        String best = null;
        int delta = Integer.MAX_VALUE;
        for (String form : FORMS) {
            String s = fill(form);
            Integer v = eval(s);
            if (v != null && Math.abs(v - numbers.targetNumber) < delta) {
                delta = Math.abs(v - numbers.targetNumber);
                best = s;
            }
        }
        solve(i, lucky() && best != null ? best : fill(FORMS[rnd.nextInt(FORMS.length)]));
    }

    private String fill(String form) {
        StringBuilder s = new StringBuilder();
        for (char c : form.toCharArray()) {
            int k = "AB1234".indexOf(c);
            int[] v = { numbers.offer2, numbers.offer1, numbers.digit1, numbers.digit2, numbers.digit3, numbers.digit4 };
            if (k < 0) s.append(c);
            else s.append(v[k]);
        }
        return s.toString();
    }

    /** The status as player i sees it (blue = i); a tie goes to the one who answered first. */
    private MyNumberStatus view(int i) {
        MyNumberStatus s = new MyNumberStatus(numbers.targetNumber, numbers.digit1, numbers.digit2,
                numbers.digit3, numbers.digit4, numbers.offer1, numbers.offer2);
        s.provideBlueAnswer(solution[i]);
        s.provideRedAnswer(solution[1 - i]);
        s.evaluateAnswers(firstIn == i);
        return s;
    }

    void resolve() {
        MyNumberStatus[] v = { view(0), view(1) };
        int w = v[0].winResult == MyNumberStatus.BlueWins ? 0 : v[0].winResult == MyNumberStatus.RedWins ? 1 : -1;
        points(w == 0 ? 30 : 0, w == 1 ? 30 : 0);
        both(i -> ev(v[i], -1, i));
        both(i -> new Score(seq.total[i], seq.total[1 - i]));
        later(3500, this::finish);
    }
}
