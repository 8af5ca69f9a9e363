/*
 * ImageView that clips every draw to a centred circle whose diameter is the smaller side of the
 * view.
 */
package rs.dorbevia.mindster.android.gui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn clipped to the largest circle that fits it (avatars).
 */
public class RoundedImageView extends ImageView {

    /**
     * One path object is reused and rebuilt on each draw, so a change of size needs no extra
     * handling.
     */
    private final Path clip = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        clip.reset();
        clip.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        // Save and restore keep the clip from reaching anything drawn on the canvas after this
        // view. For example, a 100 by 60 view is clipped to a 30 px radius centred at (50, 30).
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
