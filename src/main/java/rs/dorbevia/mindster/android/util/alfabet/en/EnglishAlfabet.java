/*
 * Defines the 26-letter English alphabet for the Alfabet base, where the letter at index i has
 * order i+1, and converts words to and from arrays of zero-based letter codes.
 * performTargetWordCoding maps characters to codes by search, while intArrayToStringWord and
 * codeIntToString map codes back by indexing the array directly. The base constructor calls
 * initializeAlfabet before initializeLetters, so the array exists before it is filled.
 */
package rs.dorbevia.mindster.android.util.alfabet.en;

import java.util.ArrayList;
import java.util.List;

import rs.dorbevia.mindster.android.util.alfabet.Alfabet;
import rs.dorbevia.mindster.android.util.alfabet.Letter;

public class EnglishAlfabet extends Alfabet {

	protected void initializeAlfabet() {
		alfabet = new Letter[26];
	}

	protected void initializeLetters() {
		alfabet[0] = new Letter(1, "a", 0.08167);
		alfabet[1] = new Letter(2, "b", 0.01492);
		alfabet[2] = new Letter(3, "c", 0.02782);
		alfabet[3] = new Letter(4, "d", 0.04253);
		alfabet[4] = new Letter(5, "e", 0.12702);
		alfabet[5] = new Letter(6, "f", 0.02228);
		alfabet[6] = new Letter(7, "g", 0.02015);
		alfabet[7] = new Letter(8, "h", 0.06094);
		alfabet[8] = new Letter(9, "i", 0.06966);
		alfabet[9] = new Letter(10, "j", 0.00153);
		alfabet[10] = new Letter(11, "k", 0.00772);
		alfabet[11] = new Letter(12, "l", 0.04025);
		alfabet[12] = new Letter(13, "m", 0.02406);
		alfabet[13] = new Letter(14, "n", 0.06749);
		alfabet[14] = new Letter(15, "o", 0.07507);
		alfabet[15] = new Letter(16, "p", 0.01929);
		alfabet[16] = new Letter(17, "q", 0.00095);
		alfabet[17] = new Letter(18, "r", 0.05987);
		alfabet[18] = new Letter(19, "s", 0.06327);
		alfabet[19] = new Letter(20, "t", 0.09056);
		alfabet[20] = new Letter(21, "u", 0.02758);
		alfabet[21] = new Letter(22, "v", 0.00978);
		alfabet[22] = new Letter(23, "w", 0.02360);
		alfabet[23] = new Letter(24, "x", 0.00150);
		alfabet[24] = new Letter(25, "y", 0.01974);
		alfabet[25] = new Letter(26, "z", 0.00074);
	}

	/**
	 * Takes one character at a time and searches the 26 letters linearly; unmatched characters
	 * such as uppercase letters or digits are dropped, so "Ab1" gives [1] and an empty word gives
	 * an empty array.
	 */
	public int[] performTargetWordCoding(String word) {
		int[] wordIcoded = null;
		List<Integer> wordI = new ArrayList<Integer>();
		String letter = null;

		int start = 0;
		while (start < word.length()) {
			letter = word.substring(start, start+1);
			// In case letter is some English letter, perform a search
			// for it in Alfabet array of Letter elements
			for (int i = 0; i < alfabet.length; i++) {
				if (letter.equals(alfabet[i].getSymbol())) {
					// Order is 1-based, so subtracting 1 gives the array index; "c" has order 3
					// and yields code 2.
					wordI.add(alfabet[i].getOrder() - 1);
					break;
				}
			}
			start++;
		}
		wordIcoded = new int[wordI.size()];
		for (int i = 0; i < wordIcoded.length; i++) {
			wordIcoded[i] = wordI.get(i);
		}

		return wordIcoded;
	}

	/**
	 * Each code must lie in 0..25 or the lookup throws; [7, 8] gives "hi".
	 */
	public String intArrayToStringWord(int[] wordCodes) {
		String word = "";
		for (int i = 0; i < wordCodes.length; i++) {
			word = word + alfabet[wordCodes[i]].getSymbol();
		}
		return word;
	}

	public String codeIntToString(int letterCode) {
		return alfabet[letterCode].getSymbol();
	}

	// There are no language specific tests for English, so every word passes
	public boolean languageSpecificWordCheck(int[] wordCodes) {
		return true;
	}
}
