/*
 * Player action carrying one solution string, which the one-argument constructor stores as given.
 */
package rs.selvavik.games.mynumber.message;

import rs.selvavik.communication.message.PlayerAction;

public class SolutionProvided extends PlayerAction {
	
	public String solution;
	
	public SolutionProvided() {
		
	}
	
	public SolutionProvided(String solution) {
		this.solution = solution;
	}
	
	
}
