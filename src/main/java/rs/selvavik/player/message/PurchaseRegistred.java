/*
 * Server event carrying a transaction id and a token count; the empty constructor leaves both at
 * defaults.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

public class PurchaseRegistred extends ServerEvent {

	public String transactionId;
	public int tokens;
	
	public PurchaseRegistred() {}
	
	public PurchaseRegistred(String transactionId, int tokens) {
		this.transactionId = transactionId;
		this.tokens = tokens;
	}
	
}
