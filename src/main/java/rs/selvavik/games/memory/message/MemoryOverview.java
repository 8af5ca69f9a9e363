/*
 * Game overview holding two solved counts, the player's and the opponent's; the no-argument
 * constructor leaves both at zero.
 */
package rs.selvavik.games.memory.message;

import rs.selvavik.communication.message.GameOverview;

public class MemoryOverview extends GameOverview {
    public int countSolved, opponentCountSolved;

    public MemoryOverview() {}

    public MemoryOverview(int countSolved, int opponentCountSolved) {
        this.countSolved = countSolved;
        this.opponentCountSolved = opponentCountSolved;
    }
}
