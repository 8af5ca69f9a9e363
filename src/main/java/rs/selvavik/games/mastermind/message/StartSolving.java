package rs.selvavik.games.mastermind.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Mastermind task.
 * 
 * Sent from server to player(s) with the available colours.
 * 
 */
public class StartSolving extends ServerEvent {

	public int[] availableColours;

	/**
	 * The default gives six zeros, meaning no colour is available.
	 */
	public StartSolving() {
		availableColours = new int[6];
	}

	public StartSolving(int[] availableColors) {
		super();
		this.availableColours = availableColors;
	}

}
