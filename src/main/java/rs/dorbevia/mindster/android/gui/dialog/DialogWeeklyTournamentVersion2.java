/*
 * Builds the previous-league dialog from a PreviousLeagueInfo and wires the take button to
 * close(). close() is overridden, so the claim message is sent from the one place that every close
 * route passes through.
 */
package rs.dorbevia.mindster.android.gui.dialog;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.lobby.tournament.TournamentRewardDialogItem;
import rs.selvavik.player.league.PreviousLeagueInfo;
import rs.selvavik.player.reward.message.ClaimWeeklyRewards;
import rs.selvavik.player.reward.message.Reward;

/**
 * Last week's league result: place, points and rewards. The rewards are claimed when the dialog
 * closes, whichever way it is closed.
 */
public class DialogWeeklyTournamentVersion2 extends DialogBasic {

    private ArrayList<Reward> rewards;
    /**
     * This flag guards the claim, so repeated close() calls send ClaimWeeklyRewards at most once.
     */
    private boolean claimed = false;

    public DialogWeeklyTournamentVersion2(final BaseActivity activity, PreviousLeagueInfo league) {
        super(activity, R.layout.dialog_weekly_tournament_version_2);
        setTitle(R.string.tournament);
        // A null reward list becomes an empty one, so both the reward row and the isEmpty() check
        // in close() always get a list.
        rewards = league.rewards != null ? league.rewards : new ArrayList<Reward>();

        ((TextView) dialogContent.findViewById(R.id.weekly_place)).setText(
                activity.getResources().getString(R.string.weekly_place, league.position, league.points));
        ((TournamentRewardDialogItem) dialogContent.findViewById(R.id.weekly_rewards)).setData(rewards);

        addCenterButton(R.string.take, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getApp().getSoundManager().playClick();
                close();
            }
        });
    }

    @Override
    public void close() {
        super.close();
        // Nothing is sent when there are no rewards. The flag is set before sending, so a close()
        // call reached again while sending cannot claim a second time.
        if (!claimed && !rewards.isEmpty()) {
            claimed = true;
            parent.getApp().getPlayerController().sendMessage(new ClaimWeeklyRewards(rewards));
        }
    }
}
