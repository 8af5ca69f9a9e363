/*
 * Player action with no fields beyond the inherited player and controller ones.
 */
package rs.selvavik.communication.message;

public class HelpKitRequest extends PlayerAction {

	public HelpKitRequest() {
	}
}
