/*
 * ServerEvent carrying a list of notifications, which the constructor leaves null.
 */
package rs.selvavik.player.message;

import java.util.ArrayList;
import rs.selvavik.communication.message.ServerEvent;

public class NotifStatus extends ServerEvent {

	public ArrayList<Notification> notifications;

	public NotifStatus() {
	}
}
