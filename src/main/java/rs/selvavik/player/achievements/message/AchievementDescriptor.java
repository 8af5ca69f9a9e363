/*
 * Describes an achievement kind: its id, the value required to reach it, its rewards and a
 * singleShot flag, exposed through public fields and getters.
 */
package rs.selvavik.player.achievements.message;

public class AchievementDescriptor {
	public int id;
	public int requiredValue;
	public RewardCollection rewards;
	public boolean singleShot;
	
	/**
	 * Leaves id at zero and rewards null.
	 */
	public AchievementDescriptor() {
		this.requiredValue = 0;
		this.singleShot = false;
	}
	
	public AchievementDescriptor(int id, int requiredValue, boolean singleShot, RewardCollection reward) {
		this.id = id;
		this.rewards = reward;
		this.requiredValue = requiredValue;
		this.singleShot = singleShot;
	}

	public int getId() {
		return id;
	}

	public int getReqValue() {
		return requiredValue;
	}

	public RewardCollection getRewards() {
		return rewards;
	}

	public boolean isSinglShot() {
		return singleShot;
	}
}
