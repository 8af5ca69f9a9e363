/*
 * Field-free player action; only its class tells the server anything.
 */
package rs.selvavik.communication.message;

public class GameIntroFinished extends PlayerAction {

	public GameIntroFinished() {
	}
}
