/*
 * Player action describing a payment. The five-argument constructor copies its arguments and sets
 * providerId from the static AndroidPayment field. The empty constructor leaves every field at its
 * default.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class AndroidPayment extends PlayerAction {

	public static int AndroidPayment = 5; 
	
	public String playerTpId, transactionId, currency;
	public double amount;
	
	public int providerId, tokens;

	public AndroidPayment() {

	}

	public AndroidPayment(String playerTpId, String transactionId, int tokens, String currency, double amount) {

		this.playerTpId = playerTpId;
		this.transactionId = transactionId;

		providerId = AndroidPayment;
		this.tokens = tokens;
		this.currency = currency;
		this.amount = amount;

	}
}
