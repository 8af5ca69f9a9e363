/*
 * Field-free ServerEvent; only its class carries the meaning.
 */
package rs.selvavik.communication.message;

public class StartGameIntro extends ServerEvent {

	public StartGameIntro() {
	}
}
