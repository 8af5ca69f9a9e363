package rs.selvavik.games.arithmetics.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * Response to the ArithmeticsExpression task. Send by players to server.
 * 
 * Server receives the chosen answer and the time needed to answer.
 * 
 */
public class ArithmeticsExpressionResponse extends PlayerAction {

	/**
	 * Index into the answers of the expression the player chose.
	 */
	public int answerIndex;
	public long timeElapsed;

	public ArithmeticsExpressionResponse() {
	}

	/**
	 * The answer index is stored without checking it against the expression's answers.
	 */
	public ArithmeticsExpressionResponse(int answerIndex, long timeElapsed) {
		super();
		this.answerIndex = answerIndex;
		this.timeElapsed = timeElapsed;
	}

	public long getTimeElapsed() {
		return timeElapsed;
	}

}
