/*
 * Player action with no fields of its own; its type is the message.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class GameReadyToStart extends PlayerAction {

	public GameReadyToStart() {
	}
}
