/*
 * Holds one Mastermind round for both players: a secret four-symbol combination, a six-row history
 * of each player's scored guesses, colours removed by help requests, and solved flags and times.
 * The updateWith...Answer calls score a guess into a row, and getResult and the string getters
 * read those rows back.
 */
package rs.selvavik.games.mastermind.message;

import java.util.ArrayList;
import java.util.Random;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Mastermind state.
 * 
 * Holds the expected combination and the answers of both players.
 * 
 */
public class MastermindState extends ServerEvent {

	public static int HEART = 1;
	public static int SPADE = 2;
	public static int DIAMOND = 3;
	public static int CLUB = 4;
	public static int STAR = 5;
	public static int LOGO = 6;

	/**
	 * Symbol codes 1..6; the array-taking constructors keep the caller's array itself.
	 */
	public int[] expected = new int[4];
	/**
	 * Six rows, one per guess: columns 0-3 hold the guessed symbols, column 4 the on-place hits
	 * and column 5 the total hits; resultRed has the same layout.
	 */
	public int[][] resultBlue = new int[6][6];
	public int[][] resultRed = new int[6][6];
	public boolean solvedBlue;
	public boolean solvedRed;
	public long blueTimeElapsed;
	public long redTimeElapsed;
	/**
	 * Colours handed out by helpBlue, in order; its size is the help count.
	 */
	public ArrayList<Integer> blueRemoved;
	public ArrayList<Integer> redRemoved;
	public int redColorCount;
	public int blueColorCount;

	public MastermindState() {
		solvedBlue = false;
		solvedRed = false;
		blueRemoved = new ArrayList<Integer>();
		redRemoved = new ArrayList<Integer>();
		blueColorCount = 6;
		redColorCount = 6;
		Random random = new Random();
		for (int i = 0; i < 4; i++) {
			// nextInt(6) gives 0..5, so adding 1 yields codes 1..6; repeats such as 4,4,1,6 are
			// allowed.
			expected[i] = random.nextInt(6) + 1;
		}
	}

	public MastermindState(int blueColorCount, int redColorCount, int[] expected) {
		solvedBlue = false;
		solvedRed = false;
		blueRemoved = new ArrayList<Integer>();
		redRemoved = new ArrayList<Integer>();
		this.blueColorCount = blueColorCount;
		this.redColorCount = redColorCount;
		this.expected = expected;
	}

	public MastermindState(int[] expectedCombination) {
		solvedBlue = false;
		solvedRed = false;
		blueRemoved = new ArrayList<Integer>();
		redRemoved = new ArrayList<Integer>();
		blueColorCount = 6;
		redColorCount = 6;
		this.expected = expectedCombination;
	}

	private int countOf(int[] array, int key) {
		int total = 0;
		for (int i = 0; i < array.length; i++) {
			if (array[i] == key) {
				total++;
			}
		}
		return total;
	}

	public int evaluateMatchHit(int[] source, int[] key) {
		int hitCount = 0;
		for (int i = 0; i < 4; i++) {
			if (source[i] == key[i]) {
				hitCount++;
			}
		}
		return hitCount;
	}

	/**
	 * For each code 1..6, adds the smaller of its counts in both arrays, so on-place hits are
	 * included. For example, expected 1,2,3,3 and guess 3,2,1,1 give 3 total hits, while
	 * evaluateMatchHit gives 1.
	 */
	public int evaluateTotalHit(int[] source, int[] key) {
		int all = 0;
		for (int i = 1; i <= 6; i++) {
			int keyCount = countOf(key, i);
			int sourceCount = countOf(source, i);
			all += Math.min(keyCount, sourceCount);
		}
		return all;
	}

	/**
	 * Sets the first numberOfColors flags, so 4 gives 1,1,1,1,0,0; a count above 6 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int[] getAvailableColors(int numberOfColors) {
		int[] availableColors = { 0, 0, 0, 0, 0, 0 };
		for (int i = 0; i < numberOfColors; i++) {
			availableColors[i] = 1;
		}
		return availableColors;
	}

	public int[] getAvailableColorsBluePlayer() {
		return getAvailableColors(blueColorCount);
	}

	public int[] getAvailableColorsRedPlayer() {
		return getAvailableColors(redColorCount);
	}

	/**
	 * Joins rows 0..row-1, each as six values followed by ';'. For example, guess 1,2,3,4 scoring
	 * 1 and 3 gives "123413;".
	 */
	public String getBlueResults(int row) {
		String results = "";
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < 6; j++) {
				results += resultBlue[i][j];
			}
			results += ";";
		}
		return results;
	}

	public String getExpected() {
		String target = "";
		for (int i = 0; i < 4; i++) {
			target += expected[i];
		}
		return target;
	}

	public int getHelpRequestedCountBlue() {
		return blueRemoved.size();
	}

	public int getHelpRequestedCountRed() {
		return redRemoved.size();
	}

	/**
	 * Joins the six values of the red row at index row (0..5), otherwise an empty string.
	 */
	public String getRedResult(int row) {
		String results = "";
		if (row < 0 || row >= resultRed.length) {
			return "";
		}
		for (int i = 0; i < 6; i++) {
			results += resultRed[row][i];
		}
		return results;
	}

	/**
	 * Scores come from the stored row, but userCombination comes from the argument, so pass the
	 * same guess that updated that row.
	 */
	public CombinationResult getResult(int row, PlayerCombination combination, boolean forBluePlayer) {
		CombinationResult result = new CombinationResult();
		result.hitOnPlaceCount = forBluePlayer ? resultBlue[row][4] : resultRed[row][4];
		result.hitCount = forBluePlayer ? resultBlue[row][5] : resultRed[row][5];
		result.index = row;
		result.userCombination = combination.answer;
		return result;
	}

	/**
	 * After two removals it returns 0. Otherwise it records and returns the lowest colour in
	 * 1..blueColorCount that is neither removed nor in expected, or 0 if there is none. For
	 * example, expected 1,2,2,5 gives 3, then 4, then 0.
	 */
	public Integer helpBlue() {
		if (getHelpRequestedCountBlue() > 1) {
			return 0;
		} else {
			int result = 0;
			for (int i = 1; i <= blueColorCount; i++) {
				if (!blueRemoved.contains(i)) {
					result = i;
					for (Integer item : expected) {
						if (result == item) {
							result = 0;
						}
					}
					if (result > 0) {
						blueRemoved.add(result);
						return result;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Mirrors helpBlue over redRemoved and redColorCount.
	 */
	public Integer helpRed() {
		if (getHelpRequestedCountRed() > 1) {
			return 0;
		} else {
			int result = 0;
			for (int i = 1; i <= redColorCount; i++) {
				if (!redRemoved.contains(i)) {
					result = i;
					for (Integer item : expected) {
						if (result == item) {
							result = 0;
						}
					}
					if (result > 0) {
						redRemoved.add(result);
						return result;
					}
				}
			}
		}
		return 0;
	}

	public boolean isSolvedBlue() {
		return solvedBlue;
	}

	public boolean isSolvedRed() {
		return solvedRed;
	}

	public void setBlueTimeElapsed(long blueTimeElapsed) {
		this.blueTimeElapsed = blueTimeElapsed;
	}

	public void setRedTimeElapsed(long redTimeElapsed) {
		this.redTimeElapsed = redTimeElapsed;
	}

	/**
	 * Row must be 0..5. solvedBlue is never cleared, so the result tells whether any blue guess so
	 * far hit all four places.
	 */
	public boolean updateWithBlueAnswer(int row, PlayerCombination combination) {
		this.resultBlue[row][0] = combination.answer[0];
		this.resultBlue[row][1] = combination.answer[1];
		this.resultBlue[row][2] = combination.answer[2];
		this.resultBlue[row][3] = combination.answer[3];
		this.resultBlue[row][4] = this.evaluateMatchHit(combination.answer, expected);
		this.resultBlue[row][5] = this.evaluateTotalHit(combination.answer, expected);
		if (resultBlue[row][4] == 4) {
			this.solvedBlue = true;
		}
		return solvedBlue;
	}

	public boolean updateWithRedAnswer(int row, PlayerCombination combination) {
		this.resultRed[row][0] = combination.answer[0];
		this.resultRed[row][1] = combination.answer[1];
		this.resultRed[row][2] = combination.answer[2];
		this.resultRed[row][3] = combination.answer[3];
		this.resultRed[row][4] = this.evaluateMatchHit(combination.answer, expected);
		this.resultRed[row][5] = this.evaluateTotalHit(combination.answer, expected);
		if (resultRed[row][4] == 4) {
			this.solvedRed = true;
		}
		return solvedRed;
	}

}
