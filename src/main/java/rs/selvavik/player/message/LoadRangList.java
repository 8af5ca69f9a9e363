/*
 * Field-free player action; only its class carries the request.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class LoadRangList extends PlayerAction {

	public LoadRangList() {
	}
}
