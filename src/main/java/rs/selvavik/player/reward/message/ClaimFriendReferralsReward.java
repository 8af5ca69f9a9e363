/*
 * Player action claiming one friend referral reward, set directly.
 */
package rs.selvavik.player.reward.message;

import rs.selvavik.communication.message.PlayerAction;

public class ClaimFriendReferralsReward extends PlayerAction {
	
	public Reward reward;
	
}
