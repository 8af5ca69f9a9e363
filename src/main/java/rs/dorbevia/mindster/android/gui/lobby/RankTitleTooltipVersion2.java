/*
 * Builds a tooltip naming either the session user's current rank or the rank a given offset away.
 * The title and its order suffix are shown in two different colors.
 */
package rs.dorbevia.mindster.android.gui.lobby;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;

/**
 * Tooltip showing the current or the next rank title of the session user
 */
public class RankTitleTooltipVersion2 extends TooltipVersion2 {

    public RankTitleTooltipVersion2(Context context) {
        super(context);
    }

    /**
     * The steps run in a fixed order. The layout must be inflated before content can be found.
     * Content must be assigned before setPosition, which sets its layout params and inflates the
     * background into a container from this layout.
     */
    public RankTitleTooltipVersion2(LobbyActivity activity, View anchor, int rankOffset) {
        super(activity, activity.getMainContainer());
        
        inflate(activity, R.layout.tooltip_version_2_rank_title, this);

        content = (RelativeLayout) findViewById(R.id.rank_title_tooltip_content);
        // The offset is half the anchor's height, so the tooltip starts that far from the anchor's
        // center, above or below it.
        setPosition(anchor, R.dimen.rank_title_tooltip_width, R.dimen.rank_title_tooltip_version_2_height,
                anchor.getHeight() / 2);
        fillData(activity, rankOffset);
    }

    private void fillData(LobbyActivity activity, int rankOffset) {
        // A rankOffset of 0 shows the current rank and a positive offset looks ahead. A user at
        // index 39 with offset 1 asks for index 40, which the registry clamps back to the level-40
        // descriptor.
        int rankIndex = activity.getApp().getSessionUser().getInfo().rank + rankOffset;
        RankDescriptor rangDescriptor = RankRegistry.instance().getRangDescriptor(rankIndex);

        ((FontTextView) findViewById(R.id.title_position)).setText(rankOffset == 0
                ? R.string.current_title_version_2
                : R.string.next_title_version_2);
        String simpleName = rangDescriptor.getSimpleName(activity);
        String orderName = rangDescriptor.getNameOrder(activity);

        // Two spans split the concatenated text at simpleName's length. With a 5-character name
        // and a 3-character order, the first color covers [0, 5) and the second [5, 8).
        SpannableString spannable = new SpannableString(simpleName + orderName);
        spannable.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.azovian_blue)),
                0, simpleName.length(), 0);
        spannable.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.caspian_blue)),
                simpleName.length(), simpleName.length() + orderName.length(), 0);

        ((FontTextView) findViewById(R.id.title_name)).setText(spannable);
    }
}
