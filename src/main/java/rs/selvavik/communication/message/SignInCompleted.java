/*
 * ServerEvent whose status field is compared against the Successful (0) and
 * UnsupportedClientVersion (1) values.
 */
package rs.selvavik.communication.message;

public class SignInCompleted extends ServerEvent {

	public static int Successful = 0;
	public static int UnsupportedClientVersion = 1;

	public int status;

	public SignInCompleted() {
	}

	public SignInCompleted(int status) {
		this.status = status;
	}
}
