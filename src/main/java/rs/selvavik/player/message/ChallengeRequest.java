/*
 * Player action carrying the invited player's id; the empty constructor leaves it at 0.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class ChallengeRequest extends PlayerAction {

	public long invitedPlayerId;

	public ChallengeRequest() {
	}

	public ChallengeRequest(long invitedPlayerId) {
		this.invitedPlayerId = invitedPlayerId;
	}
}
