/*
 * Tests the letter coding of the alphabet classes: the global instance follows the locale loaded
 * last, words turn into arrays of letter codes and back, Serbian two-character letters take one
 * code, and a Serbian word check accepts or rejects coded words.
 */
package rs.dorbevia.mindster.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rs.dorbevia.mindster.android.util.alfabet.Alfabet;
import rs.dorbevia.mindster.android.util.alfabet.en.EnglishAlfabet;
import rs.dorbevia.mindster.android.util.alfabet.sr.SerbianAlfabet;

public class AlfabetTest {

    @Test
    public void theConfiguredLanguagePicksTheAlphabet() {
        // Alfabet.instance() reflects the last loadLocal call, so the order of these calls
        // matters; the test ends with en loaded.
        LocaleManager.loadLocal("sr");
        assertTrue(Alfabet.instance() instanceof SerbianAlfabet);
        LocaleManager.loadLocal("en");
        assertTrue(Alfabet.instance() instanceof EnglishAlfabet);
        // Owl7s gives three codes, so O and 7 get none, and decoding them yields only wls.
        int[] codes = Alfabet.instance().performTargetWordCoding("Owl7s");
        assertArrayEquals(new int[] { 22, 11, 18 }, codes);
        assertEquals("wls", Alfabet.instance().intArrayToStringWord(codes));
    }

    @Test
    public void serbianDigraphsAreOneLetter() {
        Alfabet sr = new SerbianAlfabet();
        // konj has four characters but three codes, since nj counts as one letter.
        assertArrayEquals(new int[] { 11, 17, 16 }, sr.performTargetWordCoding("konj"));
        assertEquals(13, sr.performTargetWordCoding("ljubav")[0]);
        assertEquals(28, sr.performTargetWordCoding("d\u017eak")[0]);
        assertEquals("konj", sr.intArrayToStringWord(new int[] { 11, 17, 16 }));
        assertEquals("d\u017e", sr.codeIntToString(28));
    }

    @Test
    public void separateLettersPassOnlyInListedWords() {
        Alfabet sr = new SerbianAlfabet();
        assertFalse(sr.languageSpecificWordCheck(new int[] { 12, 10, 23, 1, 0, 2 }));
        assertFalse(sr.languageSpecificWordCheck(new int[] { 11, 17, 15, 10 }));
        assertTrue(sr.languageSpecificWordCheck(new int[] { 9, 15, 10, 6, 11, 26, 9, 10, 0 }));
        assertFalse(sr.languageSpecificWordCheck(new int[] { 4, 7, 0, 11 }));
        assertTrue(sr.languageSpecificWordCheck(new int[] { 15, 0, 4, 7, 9, 2, 6, 21, 9 }));
        assertTrue(sr.languageSpecificWordCheck(sr.performTargetWordCoding("konj")));
    }
}
