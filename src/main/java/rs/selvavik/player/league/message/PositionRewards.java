/*
 * Pairs a place on the list with its rewards; the constructor stores the given list itself, not a
 * copy.
 */
package rs.selvavik.player.league.message;

import java.util.ArrayList;
import rs.selvavik.player.reward.message.Reward;

public class PositionRewards {

	/** 1-based place on the list. */
	public int position;
	public ArrayList<Reward> rewards;

	public PositionRewards() {
	}

	public PositionRewards(int position, ArrayList<Reward> rewards) {
		this.position = position;
		this.rewards = rewards;
	}
}
