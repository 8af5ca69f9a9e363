/*
 * Server event announcing an available game, carrying the started sequence's info and an estimated
 * finish value.
 */
package rs.selvavik.communication.message;

import rs.selvavik.player.message.GameSequenceStarted;

public class GameAvailable  extends ServerEvent {
	public GameSequenceStarted gameInfo;
	public int estimatedFinish;

    public GameAvailable() {
    }

    public GameAvailable(GameSequenceStarted game, int estimatedFinish) {
		super();
		this.gameInfo = game;
		this.estimatedFinish=estimatedFinish;
	}
}
