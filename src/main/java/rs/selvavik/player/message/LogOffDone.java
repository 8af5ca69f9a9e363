/*
 * ServerEvent with no fields of its own; its type alone is the message.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

public class LogOffDone extends ServerEvent {

	public LogOffDone() {
	}
}
