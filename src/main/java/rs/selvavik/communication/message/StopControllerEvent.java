/*
 * ServerEvent with no fields beyond those it inherits.
 */
package rs.selvavik.communication.message;

public class StopControllerEvent extends ServerEvent {

	public StopControllerEvent() {
	}
}
