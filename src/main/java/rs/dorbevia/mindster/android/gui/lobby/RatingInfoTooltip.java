/*
 * Creates a tooltip with a fixed rating heading and explanatory text and sets both font sizes in
 * pixels from dimension resources. It then places the tooltip beside an anchor inside the
 * activity's main container.
 */
package rs.dorbevia.mindster.android.gui.lobby;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;

/**
 * Tooltip displaying information about the rating
 */
public class RatingInfoTooltip extends TooltipVersion2 {

    public RatingInfoTooltip(Context context) {
        super(context);
    }

    public RatingInfoTooltip(LobbyActivity activity, View anchor) {
        super(activity, activity.getMainContainer());

        // Inflating first makes rating_info_tooltip_content findable. Content must be set before
        // setPosition, which gives it its size and margins.
        inflate(activity, R.layout.tooltip_rating_info, this);

        content = (RelativeLayout) findViewById(R.id.rating_info_tooltip_content);

        FontTextView tooltipTitle = (FontTextView) content.findViewById(R.id.tooltip_title);
        tooltipTitle.setText(getContext().getResources().getString(R.string.rating));
        // getDimension returns pixels as a float and the cast truncates them. COMPLEX_UNIT_PX
        // makes setTextSize use that pixel value without further scaling.
        tooltipTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) getResources().getDimension(R.dimen.font_size_medium_large));

        FontTextView tooltipText = (FontTextView) content.findViewById(R.id.tooltip_text);
        tooltipText.setText(
                getContext().getResources().getString(R.string.rating_info));
        tooltipText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) getResources().getDimension(R.dimen.font_size_normal));
        // Reuses the guest tooltip size resources. The offset is three eighths of the anchor
        // height in integer math, so an 80-pixel anchor gives 30.
        setPosition(anchor, R.dimen.guest_tooltip_width, R.dimen.guest_tooltip_height,
                anchor.getHeight() * 3 / 8);
    }
}
