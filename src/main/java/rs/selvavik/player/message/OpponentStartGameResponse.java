/*
 * ServerEvent carrying one integer response code, set by the second constructor or left at 0 by
 * the first.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

public class OpponentStartGameResponse extends ServerEvent {

	/** 1 accepted, anything else refused. */
	public int response;

	public OpponentStartGameResponse() {
	}

	public OpponentStartGameResponse(int response) {
		this.response = response;
	}
}
