/*
 * Player action naming one achievement by id; the no-argument constructor leaves achievementId at
 * 0.
 */
package rs.selvavik.player.achievements.message;

import rs.selvavik.communication.message.PlayerAction;

public class ApplyAchievementReward extends PlayerAction {

	public int achievementId;

	public ApplyAchievementReward() {
	}

	public ApplyAchievementReward(int achievementId) {
		this.achievementId = achievementId;
	}
}
