/*
 * Shows tournament rewards in five fixed item views, filling each from the position rewards in the
 * league info of getRangList once, at construction.
 */
package rs.dorbevia.mindster.android.gui.dialog;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.lobby.tournament.TournamentRewardDialogItem;
import rs.selvavik.player.league.message.PositionRewards;

public class DialogTournamentRewards extends DialogBasic {
	
	private TournamentRewardDialogItem[] tournamentRewardItems = new TournamentRewardDialogItem[5];
	
	public DialogTournamentRewards(BaseActivity activity) {
		super(activity, R.layout.dialog_tournament_rewards);
		
		setFooterSmall();
		
		setTitle(R.string.dialog_title_rewards);
		
		tournamentRewardItems[0]= (TournamentRewardDialogItem) dialogContent.findViewById(R.id.reward_1);
		tournamentRewardItems[1]= (TournamentRewardDialogItem) dialogContent.findViewById(R.id.reward_2);
		tournamentRewardItems[2]= (TournamentRewardDialogItem) dialogContent.findViewById(R.id.reward_3);
		tournamentRewardItems[3]= (TournamentRewardDialogItem) dialogContent.findViewById(R.id.reward_4);
		tournamentRewardItems[4]= (TournamentRewardDialogItem) dialogContent.findViewById(R.id.reward_5);
		
		for(PositionRewards positionReward : activity.getApp().getPlayerController().getRangList().leagueInfo
				.getPositionRewards()) {
			// Positions are 1-based, so position 1 fills slot 0; positions must lie in 1..5, and a
			// position absent from the list leaves its slot without data.
			tournamentRewardItems[positionReward.position - 1].setData(positionReward.rewards);
		}
	}
}
