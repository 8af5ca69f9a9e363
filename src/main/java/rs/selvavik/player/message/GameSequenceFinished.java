package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Result of a whole game sequence, as seen from the receiving player.
 */
public class GameSequenceFinished extends ServerEvent {

	public boolean winner;
	public boolean equalScore;
	public int winRankingPoints;
	public int winPoints;
	public int dailyHighscore;
	public int feathers;
	public int feathersBonus;
	public boolean boosterApplied;
	public boolean friendltMatch;
	public boolean rankChanged;
	public int rank;

	public GameSequenceFinished() {
	}
}
