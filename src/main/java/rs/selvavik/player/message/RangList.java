/*
 * Server event carrying a ranked list of players, the receiving player's own position in it,
 * league data and a remaining time value; every field is public and can be set directly or through
 * the four-argument constructor.
 */
package rs.selvavik.player.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.league.message.LeagueInfo;

public class RangList extends ServerEvent
{
	/**
	 * Starts as an empty list so the no-argument constructor yields a usable object; the full
	 * constructor replaces it with the caller's list.
	 */
	public ArrayList< PlayerInfo > list = new ArrayList< PlayerInfo >();   
	public int myPosition;
	public LeagueInfo leagueInfo;
	public int remainingTime;
	
	public RangList()
	{			
	}
	
	public RangList( ArrayList< PlayerInfo > list, int myPosition, LeagueInfo leagueInfo, int remainingTime )
	{			
		this.list = list;
		this.myPosition = myPosition;
		this.leagueInfo = leagueInfo;
		this.remainingTime = remainingTime;
	}	
	
}
