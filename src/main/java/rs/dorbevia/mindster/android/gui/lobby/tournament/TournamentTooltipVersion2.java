/*
 * Builds a tooltip showing another player's rating, small rank icon and two-coloured rank title,
 * placed beside a tournament list item. The main constructor inflates the content, computes
 * marginLeft, lets setPosition place the content box vertically relative to the target view, and
 * then fills it through fillData. setPosition reads content and marginLeft, so both must be set
 * before it runs, which the constructor's order ensures. parent, content and the quadrant
 * constants come from TooltipVersion2.
 */
package rs.dorbevia.mindster.android.gui.lobby.tournament;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.lobby.LobbyActivity;
import rs.dorbevia.mindster.android.gui.lobby.RankRegistry;
import rs.dorbevia.mindster.android.gui.lobby.TooltipVersion2;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.dorbevia.mindster.android.util.Locator;
import rs.selvavik.player.message.PlayerInfo;

public class TournamentTooltipVersion2 extends TooltipVersion2 {

    /**
     * Left offset of the content box inside the parent: the tournament item height plus
     * tournament_vertical_margin, computed once in the main constructor.
     */
    private int marginLeft;

    /**
     * This constructor inflates nothing and leaves content and marginLeft unset.
     */
    public TournamentTooltipVersion2(Context context) {
        super(context);
    }

	public TournamentTooltipVersion2(final LobbyActivity activity, View targetView, PlayerInfo info) {
		super(activity, activity.getMainContainer());
		inflate(activity, R.layout.tooltip_version_2_tournament, this);
		content = (RelativeLayout) findViewById(R.id.tournament_tooltip_content);

        marginLeft = activity.getApp().getDimensionManager().getTournamentItemHeight() +
                (int)getResources().getDimension(R.dimen.tournament_vertical_margin);

		// The gap between target and tooltip is 3/8 of the target height; an 80 px target gives a
		// 30 px gap.
		setPosition(targetView, R.dimen.tournament_tooltip_version_2_width, R.dimen.tournament_tooltip_version_2_height, targetView.getHeight() * 3 / 8);

		fillData(info, activity);
	}

    /**
     * The half of the parent that holds the target's centre decides the side: with a parent 1000
     * px high, a target centred at y 300 and marginy 30 puts the top at 330 (below it), while a
     * target at y 700 with a 200 px box puts the top at 700 - 230 = 470 (above it). Only the
     * vertical margin comes from the target; the left edge is fixed by ALIGN_PARENT_LEFT and
     * marginLeft.
     */
    @Override
    protected void setPosition(View targetView, int contentWidthId, int contentHeightId, int marginy) {
        // Initialize background container
        inflate(getContext(), R.layout.tooltip_version_2_tournament_background, (RelativeLayout)findViewById(R.id.tooltip_background_container));

        int[] targetXY = Locator.getCentralLocation(targetView);
        int[] parentCenter = new int[2];
        parentCenter[0] = parent.getWidth() / 2;
        parentCenter[1] = parent.getHeight() / 2;
        int[] dimensions = new int[2];
        dimensions[0] = (int) getResources().getDimension(contentWidthId);
        dimensions[1] = (int) getResources().getDimension(contentHeightId);
        int quadrant;
        if (targetXY[1] < parentCenter[1]) {
            // upper half: show below the target
            targetXY[1] += marginy;
            quadrant = quadrant1;
        } else {
            // lower half: show above the target
            targetXY[1] -= (marginy + dimensions[1]);
            quadrant = quadrant3;
        }

        targetXY[0] = parentCenter[0] - dimensions[0] / 2;

        setQuadrant(quadrant);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dimensions[0], dimensions[1]);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        params.setMargins(marginLeft, targetXY[1], 0, 0);
        content.setLayoutParams(params);
    }

	/**
	 * Pads the rating with leading spaces so values under 1000 line up with four-digit ones: 7
	 * gets three spaces, 42 two, 512 one.
	 */
	private void fillData(PlayerInfo info, final LobbyActivity activity) {
		
		// Ratings of 1000 or more get no padding, and any value below 10, negatives included, gets
		// three spaces.
		String prefixSpaces = "";
		if (info.rankingPoints < 10) {
			prefixSpaces = "   ";
		} else if (info.rankingPoints < 100) {
			prefixSpaces = "  ";
		} else if (info.rankingPoints < 1000) {
			prefixSpaces = " ";
		}
		
		FontTextView ratingLabel = (FontTextView) findViewById(R.id.rating_label);
		ratingLabel.setText(activity.getResources().getString(R.string.rating) + ": ");
		
		FontTextView ratingCount = (FontTextView) findViewById(R.id.rating_count);
		ratingCount.setText(prefixSpaces + info.rankingPoints);
		
		ImageView titleIcon = (ImageView) findViewById(R.id.title_icon);
		titleIcon.setImageResource(RankRegistry.instance().getSmallIconResource(info.rank));
		
		// The title is the simple name followed directly by the order name, with no separator
		// between them.
		String simpleName = RankRegistry.instance().getRangDescriptor(info.rank).getSimpleName(activity);
		String orderName = RankRegistry.instance().getRangDescriptor(info.rank).getNameOrder(activity);
		String titleName = simpleName + orderName;
		
		// The title is coloured in two spans: simple name in one blue, then order name in another,
		// split at the simple name's length.
		SpannableString wordToSpan = new SpannableString(titleName);
		
		// Span ends are exclusive: a simple name of 6 characters and an order name of 2 colour
		// ranges [0,6) and [6,8).
		wordToSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.azovian_blue)), 0, simpleName.length(), 0);
		wordToSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.caspian_blue)), simpleName.length(), simpleName.length() + orderName.length(), 0);
		
		FontTextView titleNameLabel = (FontTextView) findViewById(R.id.title_name);
		titleNameLabel.setText(wordToSpan);
	}
}
