package rs.selvavik.communication.message;

import java.util.ArrayList;

/**
 * Events replayed together, each after its own delay.
 */
public class ServerEventGroup extends ServerEvent {

	/**
	 * After the no-arg constructor the list starts empty, not null.
	 */
	public ArrayList<ServerEvent> events = new ArrayList<ServerEvent>();

	public ServerEventGroup() {
	}
}
