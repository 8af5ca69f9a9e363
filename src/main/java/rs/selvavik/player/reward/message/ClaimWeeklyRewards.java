/*
 * Player action claiming a list of weekly rewards; the no-argument constructor leaves the list
 * null.
 */
package rs.selvavik.player.reward.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.PlayerAction;

public class ClaimWeeklyRewards extends PlayerAction {
	
	public ArrayList<Reward> rewards;
	
	public ClaimWeeklyRewards()
	{	
	}
	
	public ClaimWeeklyRewards( ArrayList<Reward> rewards )
	{
		this.rewards = rewards;
		
	}

	
}
