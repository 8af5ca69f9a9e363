package rs.selvavik.communication.message;

import rs.selvavik.player.message.GameSequenceFinished;

public class GameResumed extends ServerEvent {

	/** Set when the sequence ended while the player was away. */
	public GameSequenceFinished endStatus;

	public GameResumed() {
	}
}
