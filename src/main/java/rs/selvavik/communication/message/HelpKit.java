package rs.selvavik.communication.message;

/**
 * Answer to HelpKitRequest; the games extend it with their own help.
 */
public class HelpKit extends ServerEvent {

	public static int StatusSuccess = 1;

	/**
	 * StatusSuccess is the only named value for this field.
	 */
	public int status;

	public HelpKit() {
	}

	public HelpKit(int status) {
		this.status = status;
	}
}
