/*
 * RoundedImageView that keeps its measured height and sets its width to match, so the area inside
 * the padding is square.
 */
package rs.dorbevia.mindster.android.gui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SquareSizedRoundedImageView extends RoundedImageView {
    public SquareSizedRoundedImageView(Context context) {
        super(context);
    }

    public SquareSizedRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareSizedRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Unlike SquareSizedImageView, the height decides the size. A view with a fixed height of
        // 60 and no padding ends up 60 wide, whatever width it was offered.
        int size = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        setMeasuredDimension(size + getPaddingLeft() + getPaddingRight(),
                size + getPaddingTop() + getPaddingBottom());
    }
}
