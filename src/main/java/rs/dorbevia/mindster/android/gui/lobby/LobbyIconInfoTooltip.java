/*
 * Builds an info tooltip for one of three lobby icons, chosen by the which argument, and places it
 * next to the anchor view inside the lobby's main container. The constructor fills the title, icon
 * and description from resources, then calls setPosition. setPosition picks a left or right layout
 * by which half of the parent holds the anchor's centre, and sets the content's top-left margins.
 */
package rs.dorbevia.mindster.android.gui.lobby;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.dorbevia.mindster.android.util.Locator;

public class LobbyIconInfoTooltip extends TooltipVersion2 {

    /**
     * Values for the which argument; any value other than TOKENS or HELP falls through to the
     * booster resources, because the ternaries test only those two.
     */
    public static final int TOKENS = 0;
    public static final int HELP = 1;
    public static final int BOOSTER = 2;

    public LobbyIconInfoTooltip(Context context) {
        super(context);
    }

    public LobbyIconInfoTooltip(LobbyActivity activity, View anchor, int which) {
        super(activity, activity.getMainContainer());
        View.inflate(activity, R.layout.tooltip_lobby_icons_info, this);
        content = (RelativeLayout) findViewById(R.id.lobby_icon_tooltip_content);

        FontTextView title = (FontTextView) content.findViewById(R.id.tooltip_title);
        title.setText(getContext().getResources().getString(which == TOKENS ? R.string.tokens : which == HELP ? R.string.help : R.string.booster));
        ImageView iconView = (ImageView) content.findViewById(R.id.tooltip_icon);
        iconView.setImageResource(which == TOKENS ? R.drawable.tokens_xxl : which == HELP ? R.drawable.icon_help_kit : R.drawable.icon_booster);
        FontTextView contentView = (FontTextView) content.findViewById(R.id.tooltip_text);
        contentView.setText(getContext().getResources().getString(which == TOKENS ? R.string.tokens_desc : which == HELP ? R.string.help_desc : R.string.booster_desc));

        // The tooltip is shifted down by three eighths of the anchor height; for example, an 80 px
        // anchor gives 80*3/8 = 30 px.
        int tapErrorOffset = anchor.getHeight() * 3 / 8;
        setPosition(anchor, R.dimen.lobby_icon_tooltip_width, R.dimen.lobby_icon_tooltip_height, tapErrorOffset);
    }

    @Override
    protected void setPosition(View anchor, int tooltipWidth, int tooltipHeight, int tapErrorOffset) {
        // The shared background layout is inflated into the background container before the
        // position is computed.
        View.inflate(getContext(), R.layout.tooltip_version_2_background, (RelativeLayout) findViewById(R.id.tooltip_background_container));
        int[] anchorLocation = Locator.getCentralLocation(anchor);
        // Holds half the parent's width and height; only the x half is compared against the
        // anchor's centre.
        int[] parentDimension = new int[]{parent.getWidth() / 2, parent.getHeight() / 2};
        int[] tooltipDimension = new int[]{(int) getResources().getDimension(tooltipWidth), (int) getResources().getDimension(tooltipHeight)};
        // quadrant1: anchor in the left half, quadrant2: anchor in the right half
        int quadrant = anchorLocation[0] < parentDimension[0] ?
                quadrant1 : quadrant2;
        switch (quadrant) {
            case quadrant2: {
                // Right half: x moves left by the full tooltip width, then right by the triangle
                // width plus twice the shadow margin. For example, x 900, width 400, triangle 30
                // and margin 5 gives 900 - 400 + 30 + 10 = 540.
                anchorLocation[0] = anchorLocation[0] - tooltipDimension[0] + (int) getResources().getDimension(R.dimen.tooltip_version_2_triangle_w) + 2 * (int) getResources().getDimension(R.dimen.tooltip_triangle_shadow_left_margin);
                anchorLocation[1] = anchorLocation[1] + tapErrorOffset;
                break;
            }
            case quadrant1: {
                anchorLocation[1] = anchorLocation[1] + tapErrorOffset;
                break;
            }
        }
        setQuadrant(quadrant);
        RelativeLayout.LayoutParams tooltipLayoutParams = new RelativeLayout.LayoutParams(tooltipDimension[0], tooltipDimension[1]);
        // The computed point becomes the content's left and top margins inside its RelativeLayout
        // parent.
        tooltipLayoutParams.setMargins(anchorLocation[0], anchorLocation[1], 0, 0);
        content.setLayoutParams(tooltipLayoutParams);
    }
}
