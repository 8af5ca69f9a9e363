/*
 * Field-free player action; only its class carries the meaning.
 */
package rs.selvavik.communication.message;

public class ReadyEvent extends PlayerAction {

	public ReadyEvent() {
	}
}
