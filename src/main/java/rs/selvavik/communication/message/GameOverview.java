package rs.selvavik.communication.message;

/**
 * Points of one finished game, as seen from the receiving player.
 */
public class GameOverview extends ServerEvent {

	public int points;
	public int opponentPoints;
	public int bonus;
	public int opponentBonus;

	public GameOverview() {
	}
}
