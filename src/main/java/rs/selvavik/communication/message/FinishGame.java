/*
 * Server event that ends a game; the flag tells whether it is the last game of the sequence.
 */
package rs.selvavik.communication.message;

public class FinishGame  extends ServerEvent {
	public boolean lastGameInSequence=false;

    public FinishGame() {
    }

	public FinishGame(boolean lastGameInSequence) {
		this.lastGameInSequence = lastGameInSequence;
	}
}
