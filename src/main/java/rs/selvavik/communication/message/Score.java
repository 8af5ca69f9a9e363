/*
 * ServerEvent holding two point totals, one for the player and one for the opponent, both left at
 * 0 by the empty constructor.
 */
package rs.selvavik.communication.message;

public class Score extends ServerEvent {

	public int points;
	public int opponentPoints;

	public Score() {
	}

	public Score(int points, int opponentPoints) {
		this.points = points;
		this.opponentPoints = opponentPoints;
	}
}
