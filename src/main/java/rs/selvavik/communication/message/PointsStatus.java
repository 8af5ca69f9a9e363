package rs.selvavik.communication.message;

/**
 * Server event carrying this player's and the opponent's point totals, both zero by default.
 */
public class PointsStatus extends ServerEvent {
	 public int points=0;
	 public int  opponentPoints=0;

    public PointsStatus() {
    }
    
    public PointsStatus(int points, int opponentPoints) {
		super();
		this.points = points;
		this.opponentPoints = opponentPoints;
	}
}
