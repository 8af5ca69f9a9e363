/*
 * Field-free player action; its type alone is the whole request.
 */
package rs.selvavik.communication.message;

public class SyncRequest extends PlayerAction {

	public SyncRequest() {
	}
}
