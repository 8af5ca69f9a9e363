/*
 * Carries the outcome of one arithmetics expression as seen by one player: which expression it
 * was, whether this player and the opponent answered correctly, their chosen answer indices and
 * elapsed times, whether this player won, and whether another expression follows.
 */
package rs.selvavik.games.arithmetics.message;

import rs.selvavik.communication.message.GameOverview;

/**
 * Arithmetics result.
 * 
 * Game overview containing information about result of current arithmetics
 * expression and answers of both players.
 * 
 */
public class ArithmeticsResult extends GameOverview {

	public int currentCalculationIndex;
	public boolean correct;
	public boolean opponentCorrect;
	public long timeElapsed;
	public long opponentTimeElapsed;
	public boolean winner;
	public boolean hasNext;
	public int answerIndex;
	public int opponentAnswerIndex;

	public ArithmeticsResult() {
	}

	/**
	 * Each own value comes right before its opponent counterpart, and the paired arguments share a
	 * type, so swapping them still compiles.
	 */
	public ArithmeticsResult(int currentCalculationIndex, boolean correct,
			boolean opponentCorrect, long timeElapsed, long opponentTimeElapsed,
			boolean winner, boolean hasNext, int answerIndex, int opponentAnswerIndex) {
		super();
		this.currentCalculationIndex = currentCalculationIndex;
		this.correct = correct;
		this.opponentCorrect = opponentCorrect;
		this.timeElapsed = timeElapsed;
		this.opponentTimeElapsed = opponentTimeElapsed;
		this.winner = winner;
		this.hasNext = hasNext;
		this.answerIndex = answerIndex;
		this.opponentAnswerIndex = opponentAnswerIndex;
	}

}
