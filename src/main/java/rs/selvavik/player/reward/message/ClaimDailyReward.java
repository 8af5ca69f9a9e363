/*
 * Player action claiming a single daily reward, passed in through the constructor or set directly.
 */
package rs.selvavik.player.reward.message;

import rs.selvavik.communication.message.PlayerAction;

public class ClaimDailyReward extends PlayerAction {
	
	public Reward reward;
	
	public ClaimDailyReward()
	{	
	}
	
	public ClaimDailyReward( Reward reward )
	{
		this.reward = reward;
	}

	
}
