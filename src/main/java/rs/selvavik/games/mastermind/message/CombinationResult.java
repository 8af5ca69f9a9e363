package rs.selvavik.games.mastermind.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Result of single combination in Mastermind. Contains number of hits and
 * number of hits on the correct place.
 * 
 */
public class CombinationResult extends ServerEvent {

	public int[] userCombination;
	public int index;
	public int hitCount;
	public int hitOnPlaceCount;

	/**
	 * True only when all four positions match exactly.
	 */
	public boolean isResolved() {
		return hitOnPlaceCount == 4;
	}

}
