/*
 * Server event naming one achievement id and a list of Reward objects; the list is empty by
 * default, otherwise it is the caller's list.
 */
package rs.selvavik.player.achievements.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.reward.message.Reward;

public class AchievementReward extends ServerEvent {
	public int achievementId;
	public ArrayList<Reward> awards;
	
	
	public AchievementReward() {
		this.awards = new ArrayList<Reward>();
	}
	
	public AchievementReward(int achievementId, ArrayList<Reward> awards) {
		this.achievementId = achievementId;
		this.awards = awards;
	}
}
