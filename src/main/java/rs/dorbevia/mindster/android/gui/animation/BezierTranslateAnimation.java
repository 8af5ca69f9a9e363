package rs.dorbevia.mindster.android.gui.animation;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

/**
 * Translation along a quadratic Bezier curve from (fromX, fromY) to (toX, toY), bent towards the
 * control point; all values are deltas in pixels.
 */
public class BezierTranslateAnimation extends TranslateAnimation {

    private final float fromX, toX, fromY, toY, controlX, controlY;

    public BezierTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta,
                                    float controlXDelta, float controlYDelta) {
        // The super values only initialise the parent class. The path comes entirely from
        // applyTransformation.
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
        fromX = fromXDelta;
        toX = toXDelta;
        fromY = fromYDelta;
        toY = toYDelta;
        controlX = controlXDelta;
        controlY = controlYDelta;
    }

    @Override
    protected void applyTransformation(float t, Transformation transformation) {
        float u = 1 - t;
        // B(t) = u²·from + 2ut·control + t²·to. For example, with from 0, control 100, to 100 and
        // t 0.5: 0 + 50 + 25 = 75.
        float x = u * u * fromX + 2 * u * t * controlX + t * t * toX;
        float y = u * u * fromY + 2 * u * t * controlY + t * t * toY;
        // setTranslate replaces the matrix, so the parent's linear interpolation is never applied.
        transformation.getMatrix().setTranslate(x, y);
    }
}
