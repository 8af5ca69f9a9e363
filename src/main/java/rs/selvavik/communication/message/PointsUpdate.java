package rs.selvavik.communication.message;

/**
 * Server event carrying both players' point totals and both players' last point values; every
 * field defaults to zero.
 */
public class PointsUpdate extends ServerEvent {
	 public int points=0;
	 public int opponentPoints=0;
	 public int myLastPoints=0,opponentLastPoints=0;

    public PointsUpdate() {
    }
    
    public PointsUpdate(int points, int opponentPoints,int myLastPoints,int opponentLastPoints) {
		this.points=points;
		this.opponentPoints=opponentPoints;
		this.myLastPoints=myLastPoints;
		this.opponentLastPoints=opponentLastPoints;
	}
}
