/*
 * RelativeLayout that keeps the height the base class measured and sets its width to match, so the
 * area inside the padding is square.
 */
package rs.dorbevia.mindster.android.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareSizedLayout extends RelativeLayout {

    public SquareSizedLayout(Context context) {
        super(context);
    }

    public SquareSizedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareSizedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: height 100 with top and bottom padding 10 each and side padding 4 each gives
        // size 80 and a final size of 88 by 100. Children keep the sizes super.onMeasure gave
        // them.
        int size = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        setMeasuredDimension(size + getPaddingLeft() + getPaddingRight(),
                size + getPaddingTop() + getPaddingBottom());
    }
}
