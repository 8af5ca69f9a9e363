/*
 * Field-free player action; its type alone is the whole message.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class PlayerPing extends PlayerAction {

	public PlayerPing() {
	}
}
