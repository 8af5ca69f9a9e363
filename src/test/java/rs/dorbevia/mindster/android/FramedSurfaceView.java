/*
 * Shadows SurfaceView so that its holder reports a frame the size of the view and returns a real
 * bitmap-backed canvas. Code that draws on a SurfaceView can then run under Robolectric. Each
 * shadow keeps one Holder, and every getHolder call returns that same instance.
 */
package rs.dorbevia.mindster.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** Host (not part of the app): a SurfaceView whose holder has a frame and a canvas, as on a device; Robolectric's has neither. */
@Implements(SurfaceView.class)
public class FramedSurfaceView extends ShadowSurfaceView {
    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    public class Holder extends FakeSurfaceHolder {
        private Bitmap bitmap;

        @Override
        public Rect getSurfaceFrame() {
            // At least 1×1, because Bitmap.createBitmap rejects zero sizes and the view is 0 wide
            // before layout.
            return new Rect(0, 0, Math.max(1, realView.getWidth()), Math.max(1, realView.getHeight()));
        }

        @Override
        public synchronized Canvas lockCanvas() {
            Rect frame = getSurfaceFrame();
            // The bitmap is reused while the view keeps its size and replaced when the size
            // changes. synchronized keeps two callers from replacing it at once.
            if (bitmap == null || bitmap.getWidth() != frame.width() || bitmap.getHeight() != frame.height())
                bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
            return new Canvas(bitmap);
        }
    }
}
