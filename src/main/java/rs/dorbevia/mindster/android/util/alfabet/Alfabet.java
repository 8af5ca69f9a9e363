package rs.dorbevia.mindster.android.util.alfabet;

public abstract class Alfabet {

	/**
	 * The constructor calls both hooks from the superclass, so subclass field initializers have
	 * not run yet; the hooks must not depend on them. The alphabet made last is the instance.
	 */
	protected Alfabet() {
		initializeAlfabet();
		initializeLetters();
		instance = this;
	}

	abstract protected void initializeLetters();

	abstract protected void initializeAlfabet();

	abstract public int[] performTargetWordCoding(String word);

	abstract public String intArrayToStringWord(int[] wordCodes);

	abstract public String codeIntToString(int letterCode);

	// Some languages have combinations of symbols which cannot occur in a
	// word. Returns false if the given word contains such a combination.
	abstract public boolean languageSpecificWordCheck(int[] wordCodes);

	public Letter[] getAlfabetLetters() {
		return alfabet;
	}

	/**
	 * Indexed by letter code; each letter's order is its index plus one.
	 */
	protected Letter[] alfabet;

	/**
	 * The alphabet of the configured language, set by LocaleManager.
	 */
	protected static Alfabet instance;

	public static Alfabet instance() {
		return instance;
	}
}
