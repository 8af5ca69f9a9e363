/*
 * Inflates a reward row and shows a count for each of four reward kinds. setData scans the reward
 * list for four group ids, keeps one count per kind, and writes each positive count into its label
 * while hiding the container of every kind whose count is not positive. Both constructors call
 * init, which looks up the labels that setData later writes to.
 */
package rs.dorbevia.mindster.android.gui.lobby.tournament;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import rs.dorbevia.mindster.android.R;
import rs.selvavik.player.reward.message.Reward;

public class TournamentRewardDialogItem extends RelativeLayout {
    private TextView tokenLabel;
    private TextView starLabel;
    private TextView helpLabel;
    private TextView boosterLabel;

    public TournamentRewardDialogItem(Context context) {
		super(context);
		init();
	}

	public TournamentRewardDialogItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	
	private void init() {
		inflate(getContext(), R.layout.dialog_tournament_reward_item, this);
		
		tokenLabel = (TextView) findViewById(R.id.text_token);
		starLabel = (TextView) findViewById(R.id.text_star);
		helpLabel = (TextView) findViewById(R.id.text_help);
		boosterLabel = (TextView) findViewById(R.id.text_booster);
	}
	
	/**
	 * If a group id appears more than once, the last entry's count replaces the earlier ones
	 * rather than adding to them, and entries with any other group id are ignored. An empty list
	 * hides all four containers. setData only ever hides containers and never shows them again, so
	 * reuse with new data keeps earlier hidden kinds hidden.
	 */
	public void setData(ArrayList<Reward> rewards) {
        int tokenCount = 0;
        int starCount = 0;
        int boosterCount = 0;
        int helpCount = 0;
        // reward group ids: 100 tokens, 2 stars, 106000 helps, 101000 boosters
        for (Reward reward : rewards) {
            if (reward.groupId == Reward.TypeTokens) {
                tokenCount = reward.count;
            } else if (reward.groupId == Reward.TypeRatingPoints) {
                starCount = reward.count;
            } else if (reward.groupId == Reward.TypeHelpKit) {
                helpCount = reward.count;
            } else if (reward.groupId == Reward.TypeBooster) {
                boosterCount = reward.count;
            }
        }

        // A count of zero or less hides the whole present_ container; for example a token count of
        // 15 shows "15", while 0 removes the token block from the layout.
        if (tokenCount > 0) {
            tokenLabel.setText("" + tokenCount);
        } else {
            findViewById(R.id.present_tokens).setVisibility(View.GONE);
        }

        if (starCount > 0) {
            starLabel.setText("" + starCount);
        } else {
            findViewById(R.id.present_star).setVisibility(View.GONE);
        }

        if (helpCount > 0) {
            helpLabel.setText("" + helpCount);
        } else {
            findViewById(R.id.present_help).setVisibility(View.GONE);
        }
        
        if (boosterCount > 0) {
            boosterLabel.setText("" + boosterCount);
        } else {
            findViewById(R.id.present_booster).setVisibility(View.GONE);
        }
	}
	
}
