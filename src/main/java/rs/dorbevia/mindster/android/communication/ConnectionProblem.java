/*
 * A ServerEvent that carries an integer reason code; the no-argument constructor leaves the reason
 * at 0.
 */
package rs.dorbevia.mindster.android.communication;

import rs.selvavik.communication.message.ServerEvent;

public class ConnectionProblem extends ServerEvent {
	public int reason;
	
	public ConnectionProblem() {
		
	}
	
	public ConnectionProblem(int reason) {
		this.reason = reason;
	}
	
}
