/*
 * Server event carrying a player's new rank as a single integer.
 */
package rs.selvavik.player.reward.message;

import rs.selvavik.communication.message.ServerEvent;

public class RankChanged  extends ServerEvent
{
	public int newRank;
	
	public RankChanged()
	{	
	}
	
	public RankChanged( int newRank )
	{
		this.newRank = newRank;
		
	}
	
	
}
