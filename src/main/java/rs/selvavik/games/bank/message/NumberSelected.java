package rs.selvavik.games.bank.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * Response to SelectNumber event. Contains fields required to connect player's
 * response to its bank shown on the screen.
 * 
 */
public class NumberSelected extends PlayerAction {

	/**
	 * Sentinel for a player who selected no pool.
	 */
	public static int NotAvailable = -1;

	public int poolIndex;

	/**
	 * The default means no selection, not pool zero.
	 */
	public NumberSelected() {
		poolIndex = NumberSelected.NotAvailable;
	}

	public NumberSelected(int poolIndex) {
		this.poolIndex = poolIndex;
	}

	public int getPoolIndex() {
		return poolIndex;
	}

}
