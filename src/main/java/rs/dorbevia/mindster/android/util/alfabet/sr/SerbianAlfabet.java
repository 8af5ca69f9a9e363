package rs.dorbevia.mindster.android.util.alfabet.sr;

import java.util.ArrayList;
import java.util.List;

import rs.dorbevia.mindster.android.util.alfabet.Alfabet;
import rs.dorbevia.mindster.android.util.alfabet.Letter;

/**
 * Codes 0 to 29. The digraph letters take codes 13, 16 and 28, and the code that splits or joins
 * digraphs relies on those exact indices.
 */
public class SerbianAlfabet extends Alfabet {

	protected void initializeAlfabet() {
		alfabet = new Letter[30];
	}

	protected void initializeLetters() {
		alfabet[0] = new Letter(1, "a", 0.11400);
		alfabet[1] = new Letter(2, "b", 0.01100);
		alfabet[2] = new Letter(3, "v", 0.03700);
		alfabet[3] = new Letter(4, "g", 0.01500);
		alfabet[4] = new Letter(5, "d", 0.03400);
		alfabet[5] = new Letter(6, Character.toString((char) 0x0111), 0.00200);
		alfabet[6] = new Letter(7, "e", 0.08600);
		alfabet[7] = new Letter(8, Character.toString((char) 0x017e), 0.00700);
		alfabet[8] = new Letter(9, "z", 0.01700);
		alfabet[9] = new Letter(10, "i", 0.09500);
		alfabet[10] = new Letter(11, "j", 0.02700);
		alfabet[11] = new Letter(12, "k", 0.03400);
		alfabet[12] = new Letter(13, "l", 0.02700);
		alfabet[13] = new Letter(14, Character.toString((char) 0x01c9), 0.00600);
		alfabet[14] = new Letter(15, "m", 0.03600);
		alfabet[15] = new Letter(16, "n", 0.05900);
		alfabet[16] = new Letter(17, Character.toString((char) 0x01cc), 0.01100);
		alfabet[17] = new Letter(18, "o", 0.10100);
		alfabet[18] = new Letter(19, "p", 0.03000);
		alfabet[19] = new Letter(20, "r", 0.04800);
		alfabet[20] = new Letter(21, "s", 0.05600);
		alfabet[21] = new Letter(22, "t", 0.05200);
		alfabet[22] = new Letter(23, Character.toString((char) 0x0107), 0.00500);
		alfabet[23] = new Letter(24, "u", 0.04400);
		alfabet[24] = new Letter(25, "f", 0.00300);
		alfabet[25] = new Letter(26, "h", 0.00700);
		alfabet[26] = new Letter(27, "c", 0.00700);
		alfabet[27] = new Letter(28, Character.toString((char) 0x010d), 0.01100);
		alfabet[28] = new Letter(29, Character.toString((char) 0x01c6), 0.00010);
		alfabet[29] = new Letter(30, Character.toString((char) 0x0161), 0.00900);
	}

	/**
	 * An "nj", "lj" or "d" plus U+017E pair becomes one code, so "konj" codes to [11, 17, 16].
	 * Only the second character is compared ignoring case; the first must be lowercase. Unknown
	 * characters are dropped.
	 */
	public int[] performTargetWordCoding(String word) {
		List<Integer> wordI = new ArrayList<Integer>();
		String letter = null;
		int start = 0;
		boolean dontSearch = false;

		while (start < word.length()) {
			// dontSearch skips the character after a digraph, since that character has already
			// been used.
			if (!dontSearch) {
				letter = word.substring(start, start + 1);
				// Test if we have combined Serbian letter nj
				if (letter.equals("n") && (word.length() - 1 != start)) {
					if (word.substring(start + 1, start + 2).equalsIgnoreCase(
							"j")) {
						letter = Character.toString((char) 0x01cc);
						dontSearch = true;
					} else {
						// This reset has no effect, because dontSearch is already false inside
						// this branch.
						dontSearch = false;
					}
				}
				// Test if we have combined Serbian letter lj
				if (letter.equals("l") && word.length() - 1 != start) {
					if (word.substring(start + 1, start + 2).equalsIgnoreCase(
							"j")) {
						letter = Character.toString((char) 0x01c9);
						dontSearch = true;
					}
				}
				// Test if we have combined Serbian letter d\u017e
				if (letter.equals("d") && word.length() - 1 != start) {
					if (word.substring(start + 1, start + 2).equalsIgnoreCase(
							"\u017E")) {
						letter = Character.toString((char) 0x01c6);
						dontSearch = true;
					}
				}

				// In case letter is some Serbian letter, perform a search
				// for it in Alfabet array of Letter elements
				for (int i = 0; i < alfabet.length; i++) {
					if (letter.equals(alfabet[i].getSymbol())) {
						wordI.add(alfabet[i].getOrder() - 1);
						break;
					}
				}
			} else {
				dontSearch = false;
			}

			start++;
		}
		int[] wordIcoded = new int[wordI.size()];
		for (int i = 0; i < wordIcoded.length; i++) {
			wordIcoded[i] = wordI.get(i);
		}
		return wordIcoded;
	}

	/**
	 * Codes 12 then 10 (l, j) can only come from separately coded letters, so they always fail.
	 * The pairs 4 then 7 and 15 then 10 pass only for listed words.
	 */
	public boolean languageSpecificWordCheck(int[] wordCodes) {
		// In Serbian, letter j right after letter l must be the single letter
		// lj, so separate l and j are rejected
		int previousSymbolCode = -1;
		// Only pairs next to each other are checked; previousSymbolCode starts at -1, so the first
		// code never matches.
		for (int i = 0; i < wordCodes.length; i++) {
			if ((wordCodes[i] == 10) && (previousSymbolCode == 12)) {
				// Separate l followed by j is not allowed
				return false;
			}
			// If word contains letter \u017e right after d, then word should
			// exist in a special list of "strange" Serbian words
			else if ((wordCodes[i] == 7) && (previousSymbolCode == 4)) {
				// Digraph codes are expanded back into two letters here, so the list entries hold
				// plain letters.
				if (StrangeSerbianWords.searchWordInDZ(intArrayToStringWord(wordCodes)) == false) {
					return false;
				}
			}
			// If word contains letter j right after n, then word should exist
			// in a special list of "strange" Serbian words
			else if ((wordCodes[i] == 10) && (previousSymbolCode == 15)) {
				if (StrangeSerbianWords.searchWordInNJ(intArrayToStringWord(wordCodes)) == false) {
					return false;
				}
			}
			previousSymbolCode = wordCodes[i];
		}

		return true;
	}

	/**
	 * Digraph codes are replaced by their two-letter form, which makes the array one element
	 * longer each time. Replacing wordCodes inside the loop lets later indices follow the longer
	 * array, and the caller's array is not changed.
	 */
	public String intArrayToStringWord(int[] wordCodes) {
		String word = "";
		for (int i = 0; i < wordCodes.length; i++) {
			wordCodes = checkLetter(wordCodes, i);
			word = word + alfabet[wordCodes[i]].getSymbol();
		}
		return word;
	}

	/**
	 * Returns the array unchanged unless the code at position is 13, 16 or 28.
	 */
	private static int[] checkLetter(int[] wordCodes, int position) {
		switch (wordCodes[position]) {
		case 13: {
			wordCodes = devideLetter(wordCodes, position, 12, 10); // lj = l + j
			break;
		}
		case 16: {
			wordCodes = devideLetter(wordCodes, position, 15, 10); // nj = n + j
			break;
		}
		case 28: {
			wordCodes = devideLetter(wordCodes, position, 4, 7); // d\u017e = d + \u017e
			break;
		}
		default: {
			break;
		}
		}

		return wordCodes;
	}

	/**
	 * Example: [11,17,16] at position 2 with 15,10 gives [11,17,15,10]. The first copy also copies
	 * the split code, which is then overwritten.
	 */
	private static int[] devideLetter(int[] wordCodes, int position,
			int firstCombinedChar, int secondCombinedChar) {
		int[] newWordCodes = new int[wordCodes.length + 1];

		System.arraycopy(wordCodes, 0, newWordCodes, 0, position + 1);
		System.arraycopy(wordCodes, position + 1, newWordCodes, position + 2,
				(wordCodes.length - position) - 1);
		newWordCodes[position] = firstCombinedChar;
		newWordCodes[position + 1] = secondCombinedChar;

		return newWordCodes;
	}

	/**
	 * Digraph codes give two-character strings.
	 */
	public String codeIntToString(int letterCode) {
		switch (letterCode) {
		case 13: {
			return alfabet[12].getSymbol() + alfabet[10].getSymbol(); // lj
		}
		case 16: {
			return alfabet[15].getSymbol() + alfabet[10].getSymbol(); // nj
		}
		case 28: {
			return alfabet[4].getSymbol() + alfabet[7].getSymbol(); // d\u017e
		}
		default: {
			return alfabet[letterCode].getSymbol();
		}
		}
	}
}
