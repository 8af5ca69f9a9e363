/*
 * Player action carrying a list of notifications, which the constructor leaves null.
 */
package rs.selvavik.player.message;

import java.util.ArrayList;
import rs.selvavik.communication.message.PlayerAction;

public class NotifRead extends PlayerAction {

	public ArrayList<Notification> notifs;

	public NotifRead() {
	}
}
