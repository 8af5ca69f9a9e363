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
	 * Index of the taken number in the bank; activePoolIndex is the slot it fills in the taker's pool.
	 */
	public int sourcePoolIndex;
	public int activePoolIndex;

	public TakeNumberResult() {
	}

	public TakeNumberResult(int sourcePoolIndex, int activePoolIndex) {
		super();
		this.sourcePoolIndex = sourcePoolIndex;
		this.activePoolIndex = activePoolIndex;
	}

}
