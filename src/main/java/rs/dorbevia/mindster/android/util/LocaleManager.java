package rs.dorbevia.mindster.android.util;

import java.util.Locale;

/**
 * Sets the process-wide default locale from a language code such as "sr" or "en".
 */
public class LocaleManager {

    public static void loadLocal(String languageCode) {
        Locale.setDefault(new Locale(languageCode));
    }
}
