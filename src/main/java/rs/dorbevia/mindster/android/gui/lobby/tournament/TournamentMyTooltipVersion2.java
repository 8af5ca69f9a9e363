/*
 * Builds the tooltip shown for the current player's tournament row: rating, rank title and icon,
 * total points, and the best score for each weekday. The constructor inflates the layout, places
 * the content beside the anchor row with setPosition, binds the seven weekday views in
 * Monday-to-Sunday order, and calls fillData last. Order matters: content and marginLeft must be
 * set before setPosition uses them, and clusterScoreType must be set before fillData, because
 * setActiveDay reads it.
 */
package rs.dorbevia.mindster.android.gui.lobby.tournament;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Calendar;

import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.lobby.LobbyActivity;
import rs.dorbevia.mindster.android.gui.lobby.RankDescriptor;
import rs.dorbevia.mindster.android.gui.lobby.RankRegistry;
import rs.dorbevia.mindster.android.gui.lobby.TooltipVersion2;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.dorbevia.mindster.android.util.Locator;
import rs.selvavik.player.league.message.LeagueInfo;
import rs.selvavik.player.league.message.ListPositionMaximum;
import rs.selvavik.player.message.PlayerInfo;

public class TournamentMyTooltipVersion2 extends TooltipVersion2 {
	
	/**
	 * Item height plus the vertical margin, used as a fixed left margin so the content sits to the
	 * right of the avatar column.
	 */
	private int marginLeft;
	
	/**
	 * All four arrays are indexed 0 for Monday through 6 for Sunday, the mapping produced by
	 * getProperDay.
	 */
	private FontTextView[] weekdayScore = new FontTextView[7];
	private FontTextView[] weekdayName = new FontTextView[7];
	private ImageView[] highScoreImg = new ImageView[7];
	private View[] daySelected = new View[7];
	private int clusterScoreType;
		
	private static final int activeDayColor = R.color.ligurian_blue;
	private static final int activePointsColor = R.color.caspian_blue;

	
	public TournamentMyTooltipVersion2(Context context) {
		super(context);
	}
	
	public TournamentMyTooltipVersion2(LobbyActivity activity, View referencedView){
		super(activity, activity.getMainContainer());
		
		View.inflate(activity, R.layout.tooltip_version_2_tournament_me, this);
		content = (RelativeLayout) findViewById(R.id.tournament_tooltip_content);
		marginLeft = activity.getApp().getDimensionManager().getTournamentItemHeight() + (int)getResources().getDimension(R.dimen.tournament_vertical_margin);
		// The vertical offset is a quarter of the anchor view's height, added to the anchor's
		// central location.
		setPosition(referencedView, R.dimen.tournament_my_tooltip_version_2_width, R.dimen.tournament_my_tooltip_version_2_height, referencedView.getHeight() / 4);
		
		weekdayScore[0] = (FontTextView) findViewById(R.id.monday_score);
		weekdayScore[1] = (FontTextView) findViewById(R.id.tuesday_score);
		weekdayScore[2] = (FontTextView) findViewById(R.id.wednesday_score);
		weekdayScore[3] = (FontTextView) findViewById(R.id.thursday_score);
		weekdayScore[4] = (FontTextView) findViewById(R.id.friday_score);
		weekdayScore[5] = (FontTextView) findViewById(R.id.saturday_score);
		weekdayScore[6] = (FontTextView) findViewById(R.id.sunday_score);
		
		weekdayName[0] = (FontTextView) findViewById(R.id.monday_text);
		weekdayName[1] = (FontTextView) findViewById(R.id.tuesday_text);
		weekdayName[2] = (FontTextView) findViewById(R.id.wednesday_text);
		weekdayName[3] = (FontTextView) findViewById(R.id.thursday_text);
		weekdayName[4] = (FontTextView) findViewById(R.id.friday_text);
		weekdayName[5] = (FontTextView) findViewById(R.id.saturday_text);
		weekdayName[6] = (FontTextView) findViewById(R.id.sunday_text);
		
		highScoreImg[0] = (ImageView) findViewById(R.id.monday_high);
		highScoreImg[1] = (ImageView) findViewById(R.id.tuesday_high);
		highScoreImg[2] = (ImageView) findViewById(R.id.wednesday_high);
		highScoreImg[3] = (ImageView) findViewById(R.id.thursday_high);
		highScoreImg[4] = (ImageView) findViewById(R.id.friday_high);
		highScoreImg[5] = (ImageView) findViewById(R.id.saturday_high);
		highScoreImg[6] = (ImageView) findViewById(R.id.sunday_high);
		
		daySelected[0] = findViewById(R.id.monday_selection);
		daySelected[1] = findViewById(R.id.tuesday_selection);
		daySelected[2] = findViewById(R.id.wednesday_selection);
		daySelected[3] = findViewById(R.id.thursday_selection);
		daySelected[4] = findViewById(R.id.friday_selection);
		daySelected[5] = findViewById(R.id.saturday_selection);
		daySelected[6] = findViewById(R.id.sunday_selection);
		
		clusterScoreType = activity.getApp().getPlayerController().getRangList().leagueInfo.getType();

		fillData(activity.getApp().getPlayerController().getPlayerInfo());
	}

	/**
	 * Compares the anchor's vertical centre with half the parent's height: an anchor in the upper
	 * half gets quadrant1 with the content pushed down by the offset and the top-left arrow;
	 * otherwise it gets quadrant3 with the content's top set to anchor centre minus content height
	 * minus offset, so it sits above, with the bottom-left arrow. Example: anchor centre 700,
	 * height 200, offset 20 gives a top of 480.
	 */
	@Override
	protected void setPosition(View anchorView, int width, int height, int heightMargin)
	{
		View.inflate(getContext(), R.layout.tooltip_version_2_tournament_background, (RelativeLayout) findViewById(R.id.tooltip_background_container));
		
		int[] anchorLocation = Locator.getCentralLocation(anchorView);
		
		int[] parentLocation = new int[]{parent.getWidth() / 2, parent.getHeight() / 2};
		
		int[] size = new int[2];
		size[0] = (int) getResources().getDimension(width);
		size[1] = (int) getResources().getDimension(height);
		
		int quadrant;
		if(anchorLocation[1] < parentLocation[1])
		{
			quadrant = quadrant1;
			anchorLocation[1] += heightMargin;
		}
		else
		{
			quadrant = quadrant3;
			anchorLocation[1] = anchorLocation[1] - size[1] - heightMargin;
		}
		
		setQuadrant(quadrant);
		
		// left margin is the fixed marginLeft, not derived from the anchor
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size[0], size[1]);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(marginLeft, anchorLocation[1], 0, 0);
		content.setLayoutParams(params);
		
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.tooltip_version_2_triangle_w), (int) getResources().getDimension(R.dimen.tooltip_version_2_triangle_h));
		arrowParams.setMargins((int) getResources().getDimension(R.dimen.tooltip_version_2_triangle_left_margin), 0, 0, 0);
		if(quadrant == quadrant1)
		{
			findViewById(R.id.top_left_triangle).setLayoutParams(arrowParams);
		}
		else if(quadrant == quadrant3)
		{
			arrowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			findViewById(R.id.bottom_left_triangle).setLayoutParams(arrowParams);
		}
	}
	
	private void fillData(PlayerInfo info)
	{
		RankDescriptor descriptor = RankRegistry.instance().getRangDescriptor(info.rank);
		
		// Pads smaller ratings with spaces, so 57 becomes "  57", 350 becomes " 350" and 1200
		// stays "1200".
		String space = "";
		if(info.rankingPoints < 100)
			space = "  ";
		else if (info.rankingPoints < 1000)
			space = " ";
		
		((FontTextView)findViewById(R.id.rating_count)).setText(space + info.rankingPoints);
		((FontTextView)findViewById(R.id.rating_label)).setText(getResources().getString(R.string.rating) + ":");
		((ImageView) findViewById(R.id.title_icon)).setImageResource(RankRegistry.instance().getSmallIconResource(info.rank));
		
		((FontTextView)findViewById(R.id.total_score)).setText(info.rankListPoints.total+"");
		
		String simpleName = descriptor.getSimpleName(getContext());
		String nameOrder = descriptor.getNameOrder(getContext());
		
		// Title is the simple rank name followed by the order text, each given its own colour
		// across its own character range.
		SpannableString s = new SpannableString(simpleName + nameOrder); 
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.azovian_blue)), 0, simpleName.length(), 0);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.caspian_blue)), simpleName.length(), simpleName.length() + nameOrder.length(), 0);
		
		((FontTextView)findViewById(R.id.title_name)).setText(s);
		
		// Each weekly entry writes its score into the slot for its weekday; days without an entry
		// keep whatever the layout shows, and the entry flagged as today's maximum marks its day
		// active.
		for(ListPositionMaximum max : info.getWeeklyHighScores())
		{
			weekdayScore[getProperDay(max.dayOfWeek)].setText(max.maximum+"");
			if(max.isTodayMaximum)
				setActiveDay(getProperDay(max.dayOfWeek));
				
		}
	}
	
	/**
	 * Shows the selection marker for the day, shows its high-score icon unless the league type is
	 * LeagueSumarizeAll, and recolours that day and every earlier day of the week, so Wednesday
	 * (2) colours Monday to Wednesday.
	 */
	private void setActiveDay(int dayOfWeek)
	{
		daySelected[dayOfWeek].setVisibility(View.VISIBLE);
		if(clusterScoreType != LeagueInfo.LeagueSumarizeAll)
			highScoreImg[dayOfWeek].setVisibility(View.VISIBLE);
		for(int i = 0; i <= dayOfWeek; i ++)
		{
			weekdayName[i].setTextColor(getResources().getColor(activeDayColor));
			weekdayScore[i].setTextColor(getResources().getColor(activePointsColor));
		}
			
	}
	
	/**
	 * Maps Calendar day constants to array indexes with Monday first: Calendar.SUNDAY becomes 6
	 * and any other day subtracts Calendar.MONDAY, so MONDAY gives 0 and SATURDAY gives 5.
	 */
	public int getProperDay(int dayOfWeek)
	{
		if(dayOfWeek == Calendar.SUNDAY)
			dayOfWeek = 6;
		else dayOfWeek -= Calendar.MONDAY;
		
		return dayOfWeek;
	}
}
