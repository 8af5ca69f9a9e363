package rs.selvavik.player.league;

import java.util.ArrayList;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.league.message.LeagueInfo;
import rs.selvavik.player.reward.message.Reward;

/**
 * The player's result in last week's league.
 */
public class PreviousLeagueInfo extends ServerEvent {

	public LeagueInfo leagueInfo;
	/** 1-based place the player reached last week. */
	public int position;
	public int points;
	public ArrayList<Reward> rewards;

	/**
	 * This leaves every field null or 0; the fields are filled in after construction.
	 */
	public PreviousLeagueInfo() {
	}
}
