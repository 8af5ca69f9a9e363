/*
 * Builds new ImageView or TextView copies of a source view, each sized like the source. Each copy
 * is placed by top-left margins at the source's window coordinates, for adding to a FrameLayout
 * that spans the window.
 */
package rs.dorbevia.mindster.android.util;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Detached copies of views, placed over the source in a full-window container; the source is
 * left unchanged.
 */
public class CloneViewTool {

    public static View getClonedImageView(ImageView source) {
        ImageView clone = new ImageView(source.getContext());
        // The clone shows the same drawable object as the source, not a copy of it.
        clone.setImageDrawable(source.getDrawable());
        clone.setScaleType(source.getScaleType());
        clone.setLayoutParams(layoutOver(source));
        return clone;
    }

    public static View getClonedTextView(TextView source, int color) {
        TextView clone = new TextView(source.getContext());
        clone.setText(source.getText());
        clone.setTypeface(source.getTypeface());
        // getTextSize returns pixels, so the unit must be PX. The default sp unit would scale the
        // size a second time.
        clone.setTextSize(TypedValue.COMPLEX_UNIT_PX, source.getTextSize());
        clone.setGravity(source.getGravity());
        clone.setTextColor(color);
        clone.setLayoutParams(layoutOver(source));
        return clone;
    }

    private static FrameLayout.LayoutParams layoutOver(View source) {
        int[] location = Locator.getLocation(source);
        // Width and height come from the laid-out source, so a source that has not been laid out
        // yet gives a 0 by 0 clone.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(source.getWidth(), source.getHeight(), Gravity.TOP | Gravity.LEFT);
        lp.setMargins(location[0], location[1], 0, 0);
        return lp;
    }
}
