/*
 * Field-free player action; its type alone is the message.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class CancelPlayRandom extends PlayerAction {

	public CancelPlayRandom() {
	}
}
