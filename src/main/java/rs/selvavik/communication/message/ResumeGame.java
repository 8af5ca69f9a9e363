/*
 * Player action with no fields of its own; its type is the whole message.
 */
package rs.selvavik.communication.message;

public class ResumeGame extends PlayerAction {

	public ResumeGame() {
	}
}
