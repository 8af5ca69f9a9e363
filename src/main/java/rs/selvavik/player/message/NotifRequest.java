/*
 * Field-free player action; its type alone is the whole request.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class NotifRequest extends PlayerAction {

	public NotifRequest() {
	}
}
