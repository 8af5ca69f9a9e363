package rs.dorbevia.mindster.android.gui.lobby.achievements;

import android.content.Context;
import android.util.AttributeSet;

import rs.dorbevia.mindster.android.gui.lobby.tournament.TournamentRewardDialogItem;

/**
 * Reward counts (tokens, stars, help, booster) of an achievement; it shows them like a tournament
 * reward row.
 */
public class AchievementRewardDialogItem extends TournamentRewardDialogItem {

    public AchievementRewardDialogItem(Context context, AttributeSet attrs) {
        // All layout and data handling is inherited from TournamentRewardDialogItem.
        super(context, attrs);
    }
}
