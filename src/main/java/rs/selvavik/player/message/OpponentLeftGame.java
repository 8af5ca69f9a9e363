/*
 * ServerEvent with no fields of its own; its type is the message.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

public class OpponentLeftGame extends ServerEvent {

	public OpponentLeftGame() {
	}
}
