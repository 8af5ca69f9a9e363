/*
 * Plain holder of one day's maximum and whether it is today's.
 */
package rs.selvavik.player.league.message;

public class ListPositionMaximum {

	/** A Calendar.DAY_OF_WEEK value. */
	public int dayOfWeek;
	public int maximum;
	public boolean isTodayMaximum;

	public ListPositionMaximum() {
	}
}
