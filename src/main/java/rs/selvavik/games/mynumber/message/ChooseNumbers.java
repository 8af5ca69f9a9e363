/*
 * Player action that declares no fields of its own, only a no-argument constructor.
 */
package rs.selvavik.games.mynumber.message;

import rs.selvavik.communication.message.PlayerAction;

public class ChooseNumbers extends PlayerAction {

	public ChooseNumbers() {
		
	}
	
}
