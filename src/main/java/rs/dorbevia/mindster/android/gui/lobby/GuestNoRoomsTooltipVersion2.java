/*
 * Builds a tooltip that tells a guest that tournaments or achievements are unavailable, with type
 * choosing the title and message. The constructor fills the texts, then setPosition places the
 * content beside the anchor and picks the arrow quadrant from which half of the parent the
 * anchor's centre falls in.
 */
package rs.dorbevia.mindster.android.gui.lobby;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.dorbevia.mindster.android.util.Locator;

public class GuestNoRoomsTooltipVersion2 extends TooltipVersion2 {

    /**
     * Type codes for the constructor. Any value other than TOURNAMENT gets the achievements texts.
     */
    public static final int TOURNAMENT = 0;
    public static final int ACHIEVEMENTS = 1;

    public GuestNoRoomsTooltipVersion2(Context context) {
        super(context);
    }

    public GuestNoRoomsTooltipVersion2(LobbyActivity activity, View anchor, int type) {
        super(activity, activity.getMainContainer());
        inflate(activity, R.layout.tooltip_version_2_guest_no_rooms, this);
        // content must be set before setPosition, which replaces its layout params.
        content = (RelativeLayout) findViewById(R.id.guest_tooltip_content);
        ((FontTextView) content.findViewById(R.id.tooltip_title)).setText(getContext()
                .getResources().getString(type == TOURNAMENT ? R.string.tournament : R.string.achievements));
        ((FontTextView) content.findViewById(R.id.tooltip_text)).setText(getContext().getResources()
                .getString(type == TOURNAMENT ? R.string.guest_no_tournament : R.string.guest_no_achievements));
        // The vertical offset is three eighths of the anchor height in integer arithmetic. A
        // height of 80 gives 240/8 = 30.
        setPosition(anchor, R.dimen.guest_tooltip_width, R.dimen.guest_tooltip_height,
                anchor.getHeight()*3/8);
    }

    @Override
    protected void setPosition(View anchor, int widthResource, int heightResource, int offset) {

        // Adds the shared tooltip background into its container before the content is placed.
        inflate(getContext(), R.layout.tooltip_version_2_background,
                (RelativeLayout) findViewById(R.id.tooltip_background_container));
        int[] anchorPos = Locator.getCentralLocation(anchor);
        int[] screenSize = new int[]{parent.getWidth() / 2, parent.getHeight() / 2};
        int[] dialogSize = new int[]{(int) getResources().getDimension(widthResource),
                (int) getResources().getDimension(heightResource)};

        int quadrant;
        // An anchor left of the centre opens the tooltip to the right (quadrant1). Otherwise it
        // opens to the left (quadrant2).
        if (anchorPos[0] < screenSize[0]) {
            quadrant = quadrant1;
            // The tooltip's top sits offset pixels below the anchor's centre on both sides, unlike
            // the challenge tooltip, which sits above the anchor.
            anchorPos[1] = anchorPos[1]+offset;
            anchorPos[0] = (int) (anchorPos[0] - getResources().getDimension(
                    R.dimen.guest_tooltip_left_offset));
        } else {
            quadrant = quadrant2;
            anchorPos[1] = anchorPos[1]+offset;
            // Shifts the tooltip left by its full width, then back by the offset dimension, so its
            // right edge lands that far right of the anchor's centre.
            anchorPos[0] = anchorPos[0] - dialogSize[0] + (int) getResources().getDimension(
                    R.dimen.guest_tooltip_left_offset);
        }
        setQuadrant(quadrant);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dialogSize[0], dialogSize[1]);
        // Only left and top margins are set, so the computed point becomes the content's top-left
        // corner inside its RelativeLayout parent.
        params.setMargins(anchorPos[0], anchorPos[1], 0, 0);
        content.setLayoutParams(params);
    }
}
