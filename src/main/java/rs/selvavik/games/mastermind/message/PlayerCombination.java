/*
 * One Mastermind guess from a player; MastermindState scores the first four entries of answer.
 */
package rs.selvavik.games.mastermind.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * Represents player's answer (single combination) in Mastermind task.
 * 
 */
public class PlayerCombination extends PlayerAction {

	public int[] answer;
	public long timeElapsed;

	public PlayerCombination() {
	}

	public PlayerCombination(int[] answer, long timeElapsed) {
		super();
		this.answer = answer;
		this.timeElapsed = timeElapsed;
	}

}
