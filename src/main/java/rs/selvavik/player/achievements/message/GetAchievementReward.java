/*
 * Player action naming one achievement by id; the empty constructor leaves achievementId at 0.
 */
package rs.selvavik.player.achievements.message;

import rs.selvavik.communication.message.PlayerAction;

public class GetAchievementReward extends PlayerAction {

	public int achievementId;

	public GetAchievementReward() {
	}

	public GetAchievementReward(int achievementId) {
		this.achievementId = achievementId;
	}
}
