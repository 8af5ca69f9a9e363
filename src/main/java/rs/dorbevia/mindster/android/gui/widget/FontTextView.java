/*
 * TextView that puts the shared default typeface on itself when it is constructed, if one is set,
 * and takes text sizes in raw pixels.
 */
package rs.dorbevia.mindster.android.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import rs.dorbevia.mindster.android.gui.animation.AnimationCreator;

/**
 * TextView in the application's default font (set by the ApplicationService at start).
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        applyDefaultFont();
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaultFont();
    }

    /**
     * Skipped in the layout editor preview and while AnimationCreator.DefaultFont is still null,
     * so the view then keeps the typeface from its attributes or theme.
     */
    private void applyDefaultFont() {
        if (!isInEditMode() && AnimationCreator.DefaultFont != null) {
            setTypeface(AnimationCreator.DefaultFont);
        }
    }

    public void updateTextSize(float px) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }
}
