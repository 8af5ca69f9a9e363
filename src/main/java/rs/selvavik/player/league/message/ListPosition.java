/*
 * Rank list entry for one player id, with its totals and its daily maximums.
 */
package rs.selvavik.player.league.message;

import java.util.ArrayList;

/**
 * A player's points on the weekly rank list.
 */
public class ListPosition implements Cloneable {

	public long playerId;
	public int total;
	public int totalOfSums;
	public ArrayList<ListPositionMaximum> maximums;

	public ListPosition() {
	}

	public ListPosition(long playerId) {
		this.playerId = playerId;
	}

	/**
	 * The clone is shallow, so a copy shares the same maximums list as its source.
	 */
	public ListPosition clone() {
		try {
			return (ListPosition) super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen, because the class implements Cloneable.
			throw new AssertionError(e);
		}
	}
}
