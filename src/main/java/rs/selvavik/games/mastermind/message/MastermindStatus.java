/*
 * Tells one player how the Mastermind round ended: the secret combination, whether each side
 * answered correctly, both elapsed times, and whether this player won.
 */
package rs.selvavik.games.mastermind.message;

import rs.selvavik.communication.message.PointsUpdate;

/**
 * 
 * Informs both players whether the correct combination is found.
 * 
 */
public class MastermindStatus extends PointsUpdate {

	public int[] correctCombination;
	public boolean correct;
	public boolean opponentAnswerCorrect;
	public long millisecondsElapsed;
	public long opponentMillisElapsed;
	public boolean winner;

	public MastermindStatus() {
	}

	/**
	 * opponentCorrect is stored in opponentAnswerCorrect, and timeElapsed and opponentTimeElapsed
	 * go to millisecondsElapsed and opponentMillisElapsed.
	 */
	public MastermindStatus(int[] correctCombination, boolean correct,
			boolean opponentCorrect, long timeElapsed, long opponentTimeElapsed,
			boolean winner) {
		super();
		this.correctCombination = correctCombination;
		this.correct = correct;
		this.opponentAnswerCorrect = opponentCorrect;
		this.millisecondsElapsed = timeElapsed;
		this.opponentMillisElapsed = opponentTimeElapsed;
		this.winner = winner;
	}

}
