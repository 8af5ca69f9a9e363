/*
 * Server event with no fields of its own, only a no-argument constructor.
 */
package rs.selvavik.games.mynumber.message;

import rs.selvavik.communication.message.ServerEvent;

public class StartChoosingNumbers extends ServerEvent {

	public StartChoosingNumbers() {
		
	}
	
	
}
