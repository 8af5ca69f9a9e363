/*
 * Shows the large icons for the player's current rank and the next one, with a progress bar and a
 * "points / threshold" label, all read from RankRegistry at construction. Later changes go through
 * the exposed bar and label or through the two icon setters, which update only the images.
 */
package rs.dorbevia.mindster.android.gui.lobby;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.selvavik.player.message.PlayerInfo;

/**
 * Displays the current and next rank titles with the progress bar between them
 */
public class TitleBarVersion2 extends RelativeLayout {

    private ImageView currentTitle;
    private ImageView nextTitle;
    private ProgressBar titleProgress;
    private FontTextView titleBarProgressText;

    public TitleBarVersion2(Context context) {
        super(context);
    }

    /**
     * Progress is the player's raw ranking points measured against the cumulative threshold of
     * rank + 1. For example, rank 2 with 250 points gives max 300 (limits[3]) and the text "250 /
     * 300".
     */
    public TitleBarVersion2(BaseActivity activity, PlayerInfo playerInfo) {
        super(activity);
        View.inflate(activity, R.layout.title_bar_version_2, this);

        currentTitle = (ImageView) findViewById(R.id.current_title);
        currentTitle.setImageResource(RankRegistry.instance().getLargeIconResource(playerInfo.rank));

        nextTitle = (ImageView) findViewById(R.id.next_title);
        // For a player at index 39, rank + 1 is 40 and the registry clamps it. Both icons then
        // show level 40, and the bar's max becomes 9000.
        nextTitle.setImageResource(RankRegistry.instance().getLargeIconResource(playerInfo.rank + 1));

        titleProgress = (ProgressBar) findViewById(R.id.title_progress);
        // setMax runs before setProgress so the points value is not clamped against the bar's
        // previous maximum.
        titleProgress.setMax(RankRegistry.instance().getLevelRankingPoints(playerInfo.rank + 1));
        titleProgress.setProgress(playerInfo.rankingPoints);

        titleBarProgressText = (FontTextView) findViewById(R.id.title_progress_text);
        titleBarProgressText.setSelected(true);

        String barText = playerInfo.rankingPoints + " / " +
                RankRegistry.instance().getLevelRankingPoints(playerInfo.rank + 1);
        titleBarProgressText.setText(barText);
    }

    /**
     * Exposed so callers can change the bar and label after construction. This class keeps no
     * record of the values it set.
     */
    public ProgressBar getProgressBar() {
        return titleProgress;
    }

    public FontTextView getProgressText() {
        return titleBarProgressText;
    }

    /**
     * Only swaps the image; the bar's maximum and label are left unchanged. A caller moving the
     * player to another rank must update those through the getters.
     */
    public void setCurrentTitle(int rankIndex) {
        currentTitle.setImageResource(RankRegistry.instance().getLargeIconResource(rankIndex));
    }

    public void setNextTitle(int rankIndex) {
        nextTitle.setImageResource(RankRegistry.instance().getLargeIconResource(rankIndex));
    }
}
