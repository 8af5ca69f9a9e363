/*
 * ServerEvent carrying one challenger id, built by the default constructor.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

public class FriendCancelRequest extends ServerEvent {

	public long challengerId;
}
