/*
 * Player reply naming a taken bank index; the no-argument constructor sets -1 (NotAvailable) so an
 * unset reply is not read as index 0.
 */
package rs.selvavik.games.bank.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * Response of player for TakeNumber event.
 * 
 */
public class NumberTaken extends PlayerAction {

	public static int NotAvailable = -1;

	public int index;

	public NumberTaken() {
		index = NotAvailable;
	}

	public NumberTaken(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

}
