/*
 * Server event listing daily rewards; the no-argument constructor starts with an empty list
 * instead of null.
 */
package rs.selvavik.player.reward.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;

public class DailyRewards extends ServerEvent
{
	public ArrayList<Reward> rewards;
	
	public DailyRewards()
	{	
		rewards = new ArrayList<Reward>();
	}
	
	public DailyRewards( ArrayList<Reward> rewards )
	{
		this.rewards = rewards;
	}
	
}
