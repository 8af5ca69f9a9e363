package rs.selvavik.games.mastermind.message;

import rs.selvavik.communication.message.HelpKit;

/**
 * Response to HelpKitRequest.
 * 
 * Tells player which number can be removed from the game.
 * 
 */
public class HelpKitResponse extends HelpKit {

	/**
	 * A boxed Integer, so it stays null on failure responses.
	 */
	public Integer toRemove;
	public int count;

	public HelpKitResponse() {
		super();
	}

	public HelpKitResponse(int status) {
		super(status);
	}

	public HelpKitResponse(int toRemove, int count) {
		super(StatusSuccess);
		this.toRemove = toRemove;
		this.count = count;
	}

}
