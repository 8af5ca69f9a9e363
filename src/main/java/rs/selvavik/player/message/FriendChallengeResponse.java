/*
 * ServerEvent carrying the challenged player's id; the empty constructor leaves it at 0.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

public class FriendChallengeResponse extends ServerEvent {

	public long challengedPlayerId;

	public FriendChallengeResponse() {
	}

	public FriendChallengeResponse(long challengedPlayerId) {
		this.challengedPlayerId = challengedPlayerId;
	}
}
