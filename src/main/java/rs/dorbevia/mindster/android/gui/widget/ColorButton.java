package rs.dorbevia.mindster.android.gui.widget;

import android.content.Context;
import android.util.AttributeSet;

import rs.dorbevia.mindster.android.gui.games.mastermind.ColorCircleView;

/**
 * Mastermind colour button: type 1..6 picks the colour, 0 an empty circle.
 */
public class ColorButton extends ColorCircleView {

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The type goes to setColor unchanged, so type values and colour ids are the same numbers.
     */
    public void setType(int colorId) {
        setColor(colorId);
    }
}
