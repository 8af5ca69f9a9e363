/*
 * Server event that copies the target, both offers and the four digits out of a MyNumberStatus,
 * leaving out its answers, results and winner.
 */
package rs.selvavik.games.mynumber.message;

import rs.selvavik.communication.message.ServerEvent;

public class StartSolving extends ServerEvent {
    
 
	
	public int targetNumber;
	public int offer1;
	public int offer2;
	public int digit1, digit2, digit3, digit4;
	
	public StartSolving() { 	
	}
	

	public StartSolving(MyNumberStatus status) {
		this.targetNumber = status.targetNumber;
		this.offer1 = status.offer1;
		this.offer2 = status.offer2;
		this.digit1 = status.digit1;
		this.digit2 = status.digit2;
		this.digit3 = status.digit3;
		this.digit4 = status.digit4;
	}
}
