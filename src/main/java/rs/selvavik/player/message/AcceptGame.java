package rs.selvavik.player.message;

/**
 * The opponent found for a game; gameType tells a friend match from a random one.
 */
public class AcceptGame extends GameSequenceStarted {

	public AcceptGame() {
	}
}
