/*
 * Server event listing friend referral rewards; the no-argument constructor starts with an empty
 * list instead of null.
 */
package rs.selvavik.player.reward.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;

public class FriendReferralRewards extends ServerEvent
{
	public ArrayList<Reward> rewards;
	
	public FriendReferralRewards()
	{	
		rewards = new ArrayList<Reward>();
	}
	
	public FriendReferralRewards( ArrayList<Reward> rewards )
	{
		this.rewards = rewards;
	}
	
}
