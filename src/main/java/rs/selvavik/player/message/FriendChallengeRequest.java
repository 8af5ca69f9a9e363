/*
 * ServerEvent carrying a challenger id; the empty constructor leaves it at 0.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

public class FriendChallengeRequest extends ServerEvent {

	public long challengerId;

	public FriendChallengeRequest() {
	}

	public FriendChallengeRequest(long challengerId) {
		this.challengerId = challengerId;
	}
}
