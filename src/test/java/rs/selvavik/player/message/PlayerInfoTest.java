/*
 * Tests ranking points after a win and the day count since the last login.
 */
package rs.selvavik.player.message;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class PlayerInfoTest {

	@Test
	public void winCoveringTheDeficitPaysItFromTheWin() {
		PlayerInfo p = new PlayerInfo();
		p.rankingPoints = 100;
		p.fictitiousPoints = -10;
		// The 10-point deficit comes out of the win: 100 + 50 - 10 = 140, and the deficit resets
		// to 0.
		p.updatePoints(50, true);
		assertEquals(140, p.rankingPoints);
		assertEquals(0, p.fictitiousPoints);
	}

	@Test
	public void loginOnTheSameDayOfMonthCountsTheWholeGap() {
		PlayerInfo p = new PlayerInfo();
		Calendar now = p.getLocalTime();
		p.lastLogInDate = (Calendar) now.clone();
		// A year back, on the same day of the month: 365 or 366 days are expected.
		p.lastLogInDate.add(Calendar.YEAR, -1);
		long days = (now.getTimeInMillis() - p.lastLogInDate.getTimeInMillis()) / (24L * 60 * 60 * 1000);
		assertEquals(days, p.daysBetweenLogin());
	}
}
