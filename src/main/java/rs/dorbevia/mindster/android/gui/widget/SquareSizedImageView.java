/*
 * ImageView whose height follows its measured width, so the area inside the padding is square.
 */
package rs.dorbevia.mindster.android.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareSizedImageView extends ImageView {
    public SquareSizedImageView(Context context) {
        super(context);
    }

    public SquareSizedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareSizedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // This is the content width; padding is added back per axis so the inner area stays square.
        int size = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Example: measured width 120 with left and right padding 10 each and top and bottom
        // padding 5 each gives size 100 and a final size of 120 by 110.
        setMeasuredDimension(size + getPaddingLeft() + getPaddingRight(),
                size + getPaddingTop() + getPaddingBottom());
    }
}
