/*
 * Checks that red answers are kept per row: getRedResult returns the asked row's guess digits
 * followed by two more digits, so rows 0 and 5 stay separate.
 */
package rs.selvavik.games.mastermind.message;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MastermindStateTest {

	@Test
	public void redResultReadsTheAskedRow() {
		MastermindState s = new MastermindState(new int[] { 1, 2, 3, 4 });
		s.updateWithRedAnswer(0, new PlayerCombination(new int[] { 1, 3, 2, 5 }, 0));
		s.updateWithRedAnswer(5, new PlayerCombination(new int[] { 1, 2, 3, 4 }, 0));
		assertEquals("132513", s.getRedResult(0));
		assertEquals("123444", s.getRedResult(5));
	}
}
