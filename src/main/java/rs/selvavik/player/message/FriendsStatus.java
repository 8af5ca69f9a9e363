/*
 * ServerEvent carrying a list of PlayerInfo entries, which stays null until assigned.
 */
package rs.selvavik.player.message;

import java.util.ArrayList;
import rs.selvavik.communication.message.ServerEvent;

public class FriendsStatus extends ServerEvent {

	public ArrayList<PlayerInfo> friends;

	public FriendsStatus() {
	}
}
