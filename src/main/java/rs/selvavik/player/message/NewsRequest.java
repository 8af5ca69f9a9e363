/*
 * Player action with no fields beyond the inherited player and controller ones.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class NewsRequest extends PlayerAction {

	public NewsRequest() {
	}
}
