/*
 * Player action answering one challenger by id, with response set to the Accept (1) or Decline (2)
 * value.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class ChallengeResponse extends PlayerAction {

	public static int Accept = 1;
	public static int Decline = 2;

	public long challengerId;
	public int response;

	public ChallengeResponse() {
	}

	public ChallengeResponse(long challengerId, int response) {
		this.challengerId = challengerId;
		this.response = response;
	}
}
