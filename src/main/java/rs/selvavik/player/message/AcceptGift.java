/*
 * Player action message whose only payload is one notification object.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class AcceptGift extends PlayerAction {

	public Notification notif;

}
