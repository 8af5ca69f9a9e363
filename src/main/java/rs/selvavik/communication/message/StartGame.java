/*
 * ServerEvent with no fields of its own; its type alone is the message.
 */
package rs.selvavik.communication.message;

public class StartGame extends ServerEvent {

	public StartGame() {
	}
}
