/*
 * TextView that, when a stroke width above zero is set, draws its text twice in each onDraw. The
 * first pass draws a stroked outline in the stroke colour, and the second draws the normal text on
 * top of it.
 */
package rs.dorbevia.mindster.android.gui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * TextView that draws an outline of the given width and colour behind its text.
 */
public class MagicTextView extends TextView {

    private int strokeWidth = 0;
    private int strokeColor;
    private boolean frozen = false;

    public MagicTextView(Context context) {
        super(context);
    }

    public void setStroke(int widthPx, int color) {
        strokeWidth = widthPx;
        strokeColor = color;
        invalidate();
    }

    @Override
    public void invalidate() {
        // Colour swaps inside onDraw must not schedule another draw.
        if (!frozen) super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            int textColor = getCurrentTextColor();
            Paint paint = getPaint();
            // The frozen flag blocks the invalidate that setTextColor triggers, which would
            // otherwise make every draw queue another draw.
            frozen = true;
            setTextColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            super.onDraw(canvas);
            // The shared paint goes back to fill and the text colour is restored before the normal
            // pass, so that pass draws ordinary filled text.
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColor);
            frozen = false;
        }
        super.onDraw(canvas);
    }
}
