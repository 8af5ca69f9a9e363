/*
 * Plain holder for a list of rewards that starts empty; getRewards returns the live list, not a
 * copy.
 */
package rs.selvavik.player.achievements.message;

import java.util.ArrayList;
import rs.selvavik.player.reward.message.Reward;

public class RewardCollection {

	public ArrayList<Reward> rewards = new ArrayList<Reward>();

	public RewardCollection() {
	}

	public ArrayList<Reward> getRewards() {
		return rewards;
	}
}
