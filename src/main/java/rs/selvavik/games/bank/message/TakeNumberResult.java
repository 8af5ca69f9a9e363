package rs.selvavik.games.bank.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Taking number result.
 * 
 * Server receives both answers of players concerning number taking and shares
 * them after.
 * 
 */
public class TakeNumberResult extends ServerEvent {

	/**
	 * Set from the own index; activePoolIndex holds the opponent's index.
	 */
	public int sourcePoolIndex;
	public int activePoolIndex;

	public TakeNumberResult() {
	}

	public TakeNumberResult(int ownIndex, int opponentIndex) {
		super();
		this.sourcePoolIndex = ownIndex;
		this.activePoolIndex = opponentIndex;
	}

}
