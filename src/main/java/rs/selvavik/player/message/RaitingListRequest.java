/*
 * A PlayerAction with no fields, so the message type alone forms the request.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class RaitingListRequest extends PlayerAction {

	public RaitingListRequest() {
	}
}
