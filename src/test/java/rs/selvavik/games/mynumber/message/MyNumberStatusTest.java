/*
 * Tests how MyNumberStatus scores two expression answers: the result nearer 500 wins, a division
 * with a remainder gives no result, and equal deltas go to the side given priority.
 */
package rs.selvavik.games.mynumber.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MyNumberStatusTest {

	private MyNumberStatus evaluate(String blue, String red, boolean priorityBlue) {
		MyNumberStatus s = new MyNumberStatus(500, 3, 7, 1, 9, 15, 75);
		s.blueAnswer = blue;
		s.redAnswer = red;
		s.evaluateAnswers(priorityBlue);
		return s;
	}

	@Test
	public void closerValidAnswerWins() {
		// Blue: (75-9)*7 = 462, plus 15/3*1 = 5, gives 467, which is 33 off 500; red: 525-15-9 =
		// 501, which is 1 off, so red wins.
		MyNumberStatus s = evaluate("(75-9)*7+15/3*1", "75*7-15-9", true);
		assertEquals(Integer.valueOf(467), s.blueResult);
		assertEquals(Integer.valueOf(501), s.redResult);
		assertEquals(MyNumberStatus.RedWins, s.winResult);
	}

	@Test
	public void divisionWithRemainderIsNoAnswer() {
		MyNumberStatus s = evaluate("75/7", "75*7", false);
		assertNull(s.blueResult);
		assertEquals(MyNumberStatus.RedWins, s.winResult);
	}

	@Test
	public void tieGoesToThePriorityPlayer() {
		// Both answers give 500 and a delta of 0; with blue priority false, red wins.
		MyNumberStatus s = evaluate("75*7-25", "75*7-25", false);
		assertEquals(Integer.valueOf(0), s.blueDelta);
		assertEquals(MyNumberStatus.RedWins, s.winResult);
		assertEquals(MyNumberStatus.BlueWins, evaluate("75*7-15-9-1", "75*7-15-9-1", true).winResult);
	}
}
