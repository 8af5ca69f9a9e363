package rs.selvavik.games.bank.message;

import rs.selvavik.communication.message.HelpKit;

/**
 * Response to HelpKitRequest.
 * 
 * On success, server responds with a difference value.
 * 
 */
public class HelpKitResponse extends HelpKit {

	public int difference;

	public HelpKitResponse() {
		super();
	}

	/**
	 * Only a success response carries a difference; the default constructor leaves it zero.
	 */
	public HelpKitResponse(int difference) {
		super(StatusSuccess);
		this.difference = difference;
	}

}
