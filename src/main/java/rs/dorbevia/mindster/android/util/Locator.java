package rs.dorbevia.mindster.android.util;

import android.view.View;

/**
 * View positions in window coordinates; every call returns a new array the caller may change.
 */
public class Locator {

    /** {x, y} of the view's top-left corner. */
    public static int[] getLocation(View v) {
        int[] location = new int[2];
        v.getLocationInWindow(location);
        return location;
    }

    /** {x, y} of the view's centre. */
    public static int[] getCentralLocation(View v) {
        int[] location = getLocation(v);
        // Halves round down, e.g. a 101 px wide view at x 20 has its centre at x 70.
        location[0] += v.getWidth() / 2;
        location[1] += v.getHeight() / 2;
        return location;
    }
}
