/*
 * Player action with no fields of its own; its type is the request.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class PlayNowRandom extends PlayerAction {

	public PlayNowRandom() {
	}
}
