package rs.dorbevia.mindster.android.gui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * Green (buy) variant of DialogButton; a background given in XML replaces the green one.
 */
public class DialogButtonGreen extends DialogButton {

    public DialogButtonGreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a background already set from XML is non-null here, and that background is kept.
        if (getBackground() == null) {
            GradientDrawable green = new GradientDrawable();
            green.setColor(Color.rgb(0x4C, 0xAF, 0x50));
            // The corner radius is 8 dp in pixels, e.g. 16 px at density 2.
            green.setCornerRadius(getResources().getDisplayMetrics().density * 8);
            setBackground(green);
        }
    }
}
