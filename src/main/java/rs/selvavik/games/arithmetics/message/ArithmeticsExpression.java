package rs.selvavik.games.arithmetics.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Task for arithmetics.
 * 
 * Represents an expression for which answers should be determined. The
 * <code>index</code> indicates what is the iteration count of this expression.
 * 
 */
public class ArithmeticsExpression extends ServerEvent {

	public Expression expression;
	public int index;

	/**
	 * The no-argument constructor leaves expression null and index zero, so both must be set
	 * before sending.
	 */
	public ArithmeticsExpression() {
	}

	public ArithmeticsExpression(Expression expression, int index) {
		super();
		this.expression = expression;
		this.index = index;
	}

}
