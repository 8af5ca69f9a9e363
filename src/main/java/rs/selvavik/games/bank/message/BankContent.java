/*
 * Sets up a bank round: sixteen random numbers in four rising groups, a target derived from them,
 * and per-slot ownership that takeNumber updates when a player claims a number.
 */
package rs.selvavik.games.bank.message;

import java.util.Random;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Bank game setting.
 * 
 * Server generates <code>bankNumbers</code>, <code>bankState</code> and the
 * <code>targetNumber</code> to be reached.
 * 
 */
public class BankContent extends ServerEvent {

	public static int NotTaken = 0;
	public static int TakenByBlue = 1;
	public static int TakenByRed = 2;

	/**
	 * New int arrays start at 0, which equals NotTaken, so every slot begins unclaimed.
	 */
	public int[] bankNumbers = new int[16];
	public int[] bankState = new int[16];
	public int targetNumber;

	public BankContent() {
		Random random = new Random();
		int propose = 0;
		// Groups span 4..18, 16..30, 31..45 and 46..60, and propose sums the first two groups.
		for (int i = 0; i < 4; i++) {
			bankNumbers[i] = 4 + random.nextInt(15);
			bankNumbers[i + 4] = 15 + random.nextInt(15) + 1;
			bankNumbers[i + 8] = 30 + random.nextInt(15) + 1;
			bankNumbers[i + 12] = 45 + random.nextInt(15) + 1;
			propose += bankNumbers[i] + bankNumbers[i + 4];
		}

		// Find the two smallest numbers of the third group.
		int min = 1000;
		int min2nd = 1000;
		for (int j = 8; j < 12; j++) {
			if (bankNumbers[j] <= min) {
				min2nd = min;
				min = bankNumbers[j];
			}
			if (bankNumbers[j] < min2nd && min != bankNumbers[j])
				min2nd = bankNumbers[j];
		}
		// The target ranges from 70 up to one below the sum of groups one and two plus the two
		// smallest numbers of group three. For example, sums 26 and 80 with smallest 31 and 33
		// give propose 100 and a target of 70..169.
		propose += min + min2nd - 70;
		targetNumber = 70 + random.nextInt(propose);
	}

	private int getFreeNumberIndex() {
		for (int i = 0; i < bankState.length; i++) {
			if (bankState[i] == NotTaken)
				return i;
		}
		return 0;
	}

	public int[] takeNumber(int player, int index) {
		if (index < 0 || index >= bankState.length || bankState[index] != NotTaken)
			index = getFreeNumberIndex();
		bankState[index] = player;

		return new int[] { index, bankNumbers[index] };
	}

}
