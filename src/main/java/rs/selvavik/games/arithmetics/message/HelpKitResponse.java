package rs.selvavik.games.arithmetics.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.HelpKit;

/**
 * Response to HelpKitRequest.
 * 
 * If request status is success, response contains two indices of answers
 * which player can remove from list of possible answers.
 * 
 */
public class HelpKitResponse extends HelpKit {

	public int removeIndex1;
	public int removeIndex2;

	public HelpKitResponse() {
		super();
	}

	public HelpKitResponse(int status) {
		super(status);
	}

	/**
	 * Needs at least two entries; only the first two are read, and a shorter list throws
	 * IndexOutOfBoundsException.
	 */
	public HelpKitResponse(ArrayList<Integer> willBeRemoved) {
		super(StatusSuccess);
		this.removeIndex1 = willBeRemoved.get(0);
		this.removeIndex2 = willBeRemoved.get(1);
	}

}
