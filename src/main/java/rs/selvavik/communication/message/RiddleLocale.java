package rs.selvavik.communication.message;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Riddle locales, each with a string code; fromValue maps a code back to its constant through a
 * map filled once in the static block.
 */
public enum  RiddleLocale {
	USA("US"),
	UK("UK"),
	GENERAL("GENERAL");

    private static final Map<String,RiddleLocale> lookup = new HashMap<String,RiddleLocale>();
    static {
        for(RiddleLocale s : EnumSet.allOf(RiddleLocale.class))
             lookup.put(s.value(), s);
   }
    private final String value;

    private RiddleLocale(String value) {
        this.value = value;
    }

    /**
     * The lookup is exact and case-sensitive, so "us", null or any other unmatched code returns
     * GENERAL.
     */
    public static RiddleLocale fromValue(String value) {
         RiddleLocale  result = lookup.get(value);
         if(result==null) result=GENERAL;
         return result;
     }

    public String value() {
        return value;
    }


	
}
