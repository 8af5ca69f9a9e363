/*
 * Player action with no fields of its own; its type alone is the message.
 */
package rs.selvavik.communication.message;

public class GameFinished extends PlayerAction {

	public GameFinished() {
	}
}
