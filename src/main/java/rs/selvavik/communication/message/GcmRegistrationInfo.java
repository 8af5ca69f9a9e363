/*
 * Player action carrying one token string, set by the second constructor.
 */
package rs.selvavik.communication.message;

public class GcmRegistrationInfo extends PlayerAction {

	public String token;

	public GcmRegistrationInfo() {
	}

	public GcmRegistrationInfo(String token) {
		this.token = token;
	}
}
