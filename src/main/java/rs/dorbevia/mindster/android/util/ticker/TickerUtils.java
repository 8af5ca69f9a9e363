package rs.dorbevia.mindster.android.util.ticker;

/**
 * Character lists a TickerView rolls through.
 */
public class TickerUtils {

    public static char[] getDefaultNumberList() {
        // Each call returns a new array, so a caller may change it.
        return "0123456789".toCharArray();
    }
}
