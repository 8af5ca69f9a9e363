package rs.dorbevia.mindster.android.util;

import java.util.Locale;

import rs.dorbevia.mindster.android.util.alfabet.en.EnglishAlfabet;
import rs.dorbevia.mindster.android.util.alfabet.sr.SerbianAlfabet;

/**
 * Sets the process-wide default locale from a language code such as "sr" or "en", and the word
 * coding alphabet of that language (a new alphabet makes itself Alfabet.instance()).
 */
public class LocaleManager {

    public static void loadLocal(String languageCode) {
        Locale.setDefault(new Locale(languageCode));
        // Any code other than "sr", including null, gets the English alphabet.
        if ("sr".equals(languageCode))
            new SerbianAlfabet();
        else
            new EnglishAlfabet();
    }
}
