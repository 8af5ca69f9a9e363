/*
 * Player action carrying one invited player id, left at 0 until assigned.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class CancelRequest extends PlayerAction {

	public long invitedPlayerId;

	public CancelRequest() {
	}
}
