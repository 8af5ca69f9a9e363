/*
 * A PlayerAction carrying a single int code for how the player answers a game start.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class StartGameResponse extends PlayerAction {

	/** 1 accept, 2 decline. */
	public int response;

	public StartGameResponse() {
	}

	public StartGameResponse(int response) {
		this.response = response;
	}
}
