// Stand-in game server: mastermind, both players crack the same four-colour code in up to six rows.
package gameserver;

import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.games.mastermind.message.HelpKitResponse;
import rs.selvavik.games.mastermind.message.MastermindState;
import rs.selvavik.games.mastermind.message.MastermindStatus;
import rs.selvavik.games.mastermind.message.PlayerCombination;
import rs.selvavik.games.mastermind.message.StartSolving;

/** Player 0 (the human) is blue in MastermindState, player 1 red. */
class MastermindGame extends GameBase {

    private final MastermindState state = new MastermindState();
    private final int[] rows = new int[2];
    private boolean botSolves;
    private int botRow;

    MastermindGame(GameSequence seq, int first) {
        super(seq, "MastermindController", first);
    }

    void begin() {
        both(i -> ev(new StartSolving(i == 0 ? state.getAvailableColorsBluePlayer()
                : state.getAvailableColorsRedPlayer()), 90000, i));
        botSolves = lucky();
        botRow = 1 + rnd.nextInt(5);
        ask(90000);
    }

    /** One row per delay: random guesses, the code itself at its planned row if it is to solve. */
    void bot(int i) {
        int[] guess = new int[4];
        for (int k = 0; k < 4; k++) guess[k] = 1 + rnd.nextInt(6);
        row(i, new PlayerCombination(botSolves && rows[i] == botRow ? state.expected.clone() : guess, since()));
        if (!in[i]) later(botMs(), () -> bot(i));
    }

    boolean onAction(int i, PlayerAction a) {
        if (!(a instanceof PlayerCombination)) return false;
        row(i, (PlayerCombination) a);
        return true;
    }

    private void row(int i, PlayerCombination c) {
        if (in[i] || c.answer == null || c.answer.length < 4) return;
        int r = rows[i]++;
        boolean solved = i == 0 ? state.updateWithBlueAnswer(r, c) : state.updateWithRedAnswer(r, c);
        send(i, ev(state.getResult(r, c, i == 0), -1, i));
        if (solved || rows[i] == 6) answer(i, solved, c.timeElapsed, rows[i]);
    }

    /** Solved in row n (1..6): 35 - 5n points. */
    void resolve() {
        int[] g = new int[2];
        for (int i = 0; i < 2; i++) g[i] = ok[i] ? 35 - 5 * pick[i] : 0;
        points(g[0], g[1]);
        both(i -> {
            MastermindStatus s = ev(new MastermindStatus(state.expected, ok[i], ok[1 - i], ms[i], ms[1 - i],
                    g[i] > g[1 - i]), 3000, i);
            s.points = g[i];
            s.opponentPoints = g[1 - i];
            return s;
        });
        later(3500, this::finish);
    }

    void help(int i) {
        HelpKitResponse h = new HelpKitResponse();
        int colour = in[i] || !hasKits(i, 3) ? 0 : i == 0 ? state.helpBlue() : state.helpRed();
        if (colour > 0) {
            h.toRemove = colour;
            useKits(i, 3);
        }
        h.count = i == 0 ? state.getHelpRequestedCountBlue() : state.getHelpRequestedCountRed();
        reply(i, h, colour > 0);
    }
}
