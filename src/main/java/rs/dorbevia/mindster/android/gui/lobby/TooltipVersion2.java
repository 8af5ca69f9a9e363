/*
 * Base class for tooltips laid over a FrameLayout. show adds the view to that parent and makes a
 * click anywhere on it close it; close removes it again. Subclasses inflate their own layout, set
 * content, then call setPosition. setPosition picks one of four placements by which quarter of the
 * parent holds the anchor's center, sizes and offsets content through margins, and reveals the
 * matching pointer triangle. The isShown flag tracks only show and close calls.
 */
package rs.dorbevia.mindster.android.gui.lobby;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.util.Locator;

public class TooltipVersion2 extends RelativeLayout {

    /**
     * Indexes into the triangle array in setQuadrant: 0 is top-left, 1 top-right, 2 bottom-left
     * and 3 bottom-right, matching the view ids assigned there.
     */
    protected static final int quadrant1 = 0;
    protected static final int quadrant2 = 1;
    protected static final int quadrant3 = 2;
    protected static final int quadrant4 = 3;

    protected RelativeLayout content;
    /**
     * Set by show and cleared by close. isShown() returns this flag instead of View's own
     * visibility check.
     */
    protected boolean isShown;
    /**
     * Assigned only by the two-argument constructor. show, close and setPosition all read it, so
     * they need an instance built with a parent.
     */
    protected FrameLayout parent;

    public TooltipVersion2(Context context) {
        super(context);
    }

    public TooltipVersion2(Context context, FrameLayout parent) {
        super(context);
        this.parent = parent;
    }

    /**
     * The click listener is attached on each show and covers the whole tooltip view. A second show
     * without close would add a view that already has a parent, which addView rejects.
     */
    public void show() {
        isShown = true;
        parent.addView(this);
        setOnClickListener(new OnClickListener() {
                               public void onClick(View view) {
                                   close();
                               }
                           }
        );
    }

    public void close() {
        parent.removeView(this);
        isShown = false;
    }

    /**
     * Overrides View.isShown(), so any code asking whether this view is shown gets this flag.
     */
    public boolean isShown() {
        return isShown;
    }

    /**
     * Sets the position and the size of the tooltip relative to anchor view
     *
     * @param width  dimension resource of the tooltip width
     * @param height dimension resource of the tooltip height
     * @param offset offset of the tooltip from the anchor view
     */
    protected void setPosition(View anchor, int width, int height, int offset) {
        // The background must be inflated before setQuadrant looks up the triangle views by id, so
        // this comes first. The subclass layout must contain tooltip_background_container.
        inflate(getContext(), R.layout.tooltip_version_2_background,
                (RelativeLayout) findViewById(R.id.tooltip_background_container));

        int[] anchorCenterLocation = Locator.getCentralLocation(anchor);
        // The parent's width and height are read at call time, so the parent must already be
        // measured. An anchor center exactly on a midline falls into the right or bottom branch.
        int[] parentCenterLocation = new int[] { parent.getWidth() / 2, parent.getHeight() / 2 };

        int[] tooltipSize = new int[] { (int) getResources().getDimension(width),
                            (int) getResources().getDimension(height) };

        int quadrant;
        // In the left half, the tooltip's left edge sits tooltip_left_offset to the left of the
        // anchor center. In the top half its top edge is offset below the center; in the bottom
        // half its bottom edge is offset above it.
        if (anchorCenterLocation[0] < parentCenterLocation[0]) {

            if (anchorCenterLocation[1] < parentCenterLocation[1]) {
                anchorCenterLocation[1] = anchorCenterLocation[1] + offset;
                quadrant = quadrant1;
            } else {
                anchorCenterLocation[1] = anchorCenterLocation[1] - tooltipSize[1] - offset;
                quadrant = quadrant3;
            }
            anchorCenterLocation[0] = (int) (anchorCenterLocation[0]
                    - getResources().getDimension(R.dimen.tooltip_left_offset));

        } else {
            if (anchorCenterLocation[1] < parentCenterLocation[1]) {
                anchorCenterLocation[1] = anchorCenterLocation[1] + offset;
                quadrant = quadrant2;
            } else {
                anchorCenterLocation[1] = anchorCenterLocation[1] - tooltipSize[1] - offset;
                quadrant = quadrant4;
            }
            // The right half mirrors this, with the right edge ending tooltip_left_offset past the
            // anchor center. Example: parent 800x1000, anchor center (600, 500), size 300x200,
            // offset 40 and left offset 20 give quadrant4 with margins (320, 260).
            anchorCenterLocation[0] = anchorCenterLocation[0]
                    - tooltipSize[0] + (int) getResources().getDimension(R.dimen.tooltip_left_offset);
        }
        setQuadrant(quadrant);

        // Size and position both reach content through its layout params, so content must be
        // assigned before this call.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tooltipSize[0], tooltipSize[1]);
        params.setMargins(anchorCenterLocation[0], anchorCenterLocation[1],
                0, 0);
        content.setLayoutParams(params);
    }

    /**
     * Reveals only the chosen triangle. The other three keep whatever visibility the inflated
     * background gives them, and a second call does not hide an earlier one.
     */
    protected void setQuadrant(int quadrant) {
        View[] quadrants = new View[4];

        quadrants[quadrant1] = findViewById(R.id.top_left_triangle);
        quadrants[quadrant2] = findViewById(R.id.top_right_triangle);
        quadrants[quadrant3] = findViewById(R.id.bottom_left_triangle);
        quadrants[quadrant4] = findViewById(R.id.bottom_right_triangle);

        quadrants[quadrant].setVisibility(View.VISIBLE);
    }
}
