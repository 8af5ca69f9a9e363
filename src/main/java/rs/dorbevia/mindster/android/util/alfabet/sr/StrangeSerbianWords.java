/*
 * Holds fixed word lists that SerbianAlfabet.languageSpecificWordCheck consults when a coded word
 * has d followed by the 0x017E letter, or n followed by j, as separate letters; only listed words
 * pass. Each search first calls checkInstance, which on first use builds the single instance whose
 * constructor fills both static arrays, then scans its list for an exact match.
 */
package rs.dorbevia.mindster.android.util.alfabet.sr;

public class StrangeSerbianWords {
	/**
	 * Sized exactly for entries 0..28; adding a word needs a larger size, or the assignment
	 * throws, and an unfilled slot would make equals in searchWordInDZ throw.
	 */
	public static String[] WordsWithDZ = new String[29];
	/**
	 * Likewise sized exactly for entries 0..14.
	 */
	public static String[] WordsWithNJ = new String[15];
	/**
	 * Serves only to record that the lists were filled; the lists themselves are static.
	 */
	private static StrangeSerbianWords instance;

	protected StrangeSerbianWords() {
		initializeStrangeWords();
	}

	/**
	 * The first call builds the instance and so fills both arrays; later calls return the same
	 * object, so filling happens once.
	 */
	protected static StrangeSerbianWords checkInstance() {

		if (instance == null) {
			instance = new StrangeSerbianWords();
		}
		return instance;
	}

	// Serbian words which contain letter \u017e right after letter d, and words
	// which contain letter j right after letter n, as separate letters
	private static void initializeStrangeWords() {
		// nad
		WordsWithDZ[0] = "nad" + Character.toString((char) 0x017E) + "dreliti";
		WordsWithDZ[1] = "nad" + Character.toString((char) 0x017E) + "eti";
		WordsWithDZ[2] = "nad" + Character.toString((char) 0x017E) + "ive";
		WordsWithDZ[3] = "nad" + Character.toString((char) 0x017E) + "ivela";
		WordsWithDZ[4] = "nad" + Character.toString((char) 0x017E) + "ivele";
		WordsWithDZ[5] = "nad" + Character.toString((char) 0x017E) + "iveli";
		WordsWithDZ[6] = "nad" + Character.toString((char) 0x017E) + "ivelo";
		WordsWithDZ[7] = "nad" + Character.toString((char) 0x017E) + "iveo";
		WordsWithDZ[8] = "nad" + Character.toString((char) 0x017E) + "iveti";
		WordsWithDZ[9] = "nad" + Character.toString((char) 0x017E)
				+ "ive"+Character.toString((char) 0x0107)+"e";
		WordsWithDZ[10] = "nad" + Character.toString((char) 0x017E)
				+ "ive"+Character.toString((char) 0x0107)+"u";
		WordsWithDZ[11] = "nad" + Character.toString((char) 0x017E) + "iveh";
		WordsWithDZ[12] = "nad" + Character.toString((char) 0x017E) + "ivi";
		WordsWithDZ[13] = "nad" + Character.toString((char) 0x017E) + "ivljava";
		WordsWithDZ[14] = "nad" + Character.toString((char) 0x017E)
				+ "ivljavanje";
		WordsWithDZ[15] = "nad" + Character.toString((char) 0x017E)
				+ "ivljavati";
		WordsWithDZ[16] = "nad" + Character.toString((char) 0x017E)
				+ "ivljivati";
		WordsWithDZ[17] = "nad" + Character.toString((char) 0x017E) + "njeti";
		WordsWithDZ[18] = "nad" + Character.toString((char) 0x017E) + "upan";

		// od
		WordsWithDZ[19] = "od" + Character.toString((char) 0x017E) + "aliti";
		WordsWithDZ[20] = "od" + Character.toString((char) 0x017E) + "ivela";
		WordsWithDZ[21] = "od" + Character.toString((char) 0x017E) + "iveo";
		WordsWithDZ[22] = "od" + Character.toString((char) 0x017E) + "iveti";
		WordsWithDZ[23] = "od" + Character.toString((char) 0x017E)
				+ "ivljavati";
		WordsWithDZ[24] = "od" + Character.toString((char) 0x017E) + "ivljenom";

		// pod
		WordsWithDZ[25] = "pod" + Character.toString((char) 0x017E) + "anr";
		WordsWithDZ[26] = "pod" + Character.toString((char) 0x017E) + "njeti";
		WordsWithDZ[27] = "pod" + Character.toString((char) 0x017E) + "upan";
		
		//pred
		WordsWithDZ[28] = "pred" + Character.toString((char) 0x017E) + "ivot";
		
		
		// Each entry holds n directly followed by j, in lowercase, matching the symbols
		// intArrayToStringWord produces.
		WordsWithNJ[0] = "anjon";
		WordsWithNJ[1] = "vanjezi"+Character.toString((char) 0x010D) +"ke";
		WordsWithNJ[2] = "injektirati";
		WordsWithNJ[3] = "injektovati";
		WordsWithNJ[4] = "injekcija";
		WordsWithNJ[5] = "injekcije";
		WordsWithNJ[6] = "injekcijom";
		WordsWithNJ[7] = "injekciju";
		WordsWithNJ[8] = "konjugacija";
		WordsWithNJ[9] = "konjugovan";
		WordsWithNJ[10] = "konjunktiv";
		WordsWithNJ[11] = "konjunktiva";
		WordsWithNJ[12] = "konjunktura";
		WordsWithNJ[13] = "konjunkcija";
		WordsWithNJ[14] = "nekonjugovan";

	}

	/**
	 * Compares case-sensitively against the whole word as rebuilt by intArrayToStringWord; any
	 * difference returns false. Until checkInstance runs, the array holds only nulls, hence that
	 * call comes first.
	 */
	public static boolean searchWordInDZ(String word) {
		// First we need to be sure that instance is created
		checkInstance();
		boolean success = false;
		// Now we can search through this list
		for (int i = 0; i < WordsWithDZ.length; i++) {
			if (WordsWithDZ[i].equals(word)) {
				success = true;
				break;
			}
		}
		return success;
	}

	public static boolean searchWordInNJ(String word) {
		// First we need to be sure that instance is created
		checkInstance();
		boolean success = false;
		// Now we can search through this list
		for (int i = 0; i < WordsWithNJ.length; i++) {
			if (WordsWithNJ[i].equals(word)) {
				success = true;
				break;
			}
		}
		return success;
	}

}
