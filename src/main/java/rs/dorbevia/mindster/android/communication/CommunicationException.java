/*
 * Checked exception that carries an integer reason code, with or without a message.
 */
package rs.dorbevia.mindster.android.communication;

public class CommunicationException extends Exception {
	private static final long serialVersionUID = 1L;
	public int reason;

	public CommunicationException(int reason) {
		this.reason = reason;
	}
	
	public CommunicationException(int reason, String msg) {
		super(msg);
		this.reason = reason;
	}
}
