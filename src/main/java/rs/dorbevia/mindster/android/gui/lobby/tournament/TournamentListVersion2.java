/*
 * Shows a fixed leaderboard of seven item slots: slots 0 to 5 hold ranks 1 to 6 and slot 6 holds
 * the current player when they are outside the top six. updateList clears every slot, places the
 * current player, then fills the remaining top slots from the player list, tagging each filled
 * slot with its own index and each empty one with -1. Callers read the slots back through
 * getListItems or getItem.
 */
package rs.dorbevia.mindster.android.gui.lobby.tournament;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

import rs.dorbevia.mindster.android.ApplicationService;
import rs.dorbevia.mindster.android.R;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.RangList;

public class TournamentListVersion2 extends LinearLayout
{
	private TournamentItemVersion2[] tournamentItems;

	public TournamentListVersion2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The fixed size of 7 matches the seven item ids bound below and the hard-coded loop
		// bounds in this class.
		tournamentItems = new TournamentItemVersion2[7];

		View.inflate(context, R.layout.tournament_list_version_2, this);

		tournamentItems[0] = (TournamentItemVersion2) findViewById(R.id.tournament_item_1);
		tournamentItems[1] = (TournamentItemVersion2) findViewById(R.id.tournament_item_2);
		tournamentItems[2] = (TournamentItemVersion2) findViewById(R.id.tournament_item_3);
		tournamentItems[3] = (TournamentItemVersion2) findViewById(R.id.tournament_item_4);
		tournamentItems[4] = (TournamentItemVersion2) findViewById(R.id.tournament_item_5);

		tournamentItems[5] = (TournamentItemVersion2) findViewById(R.id.tournament_item_6);
		tournamentItems[6] = (TournamentItemVersion2) findViewById(R.id.tournament_item_7);
	}

	public void resetList()
	{

		for(int i = 0; i < 7; i++)
		{
			tournamentItems[i].setInvisible();
			tournamentItems[i].setTag(-1);
		}
	}

	/**
	 * Applies the same alpha to all seven slots through one-millisecond animators that start and
	 * end at that value.
	 */
	protected void setStartAlpha(float alpha)
	{
		AnimatorSet animatorSet = new AnimatorSet();
		for(int i = 0; i < 7; i++)
		{

			TournamentItemVersion2 item = tournamentItems[i];
			ObjectAnimator visibilityAnimation = ObjectAnimator.ofFloat(item, "alpha", alpha, alpha);
			visibilityAnimation.setDuration(1);
			animatorSet.playTogether(visibilityAnimation);
		}
		animatorSet.start();
	}

	/**
	 * Does nothing if either argument is null. Example: myPosition 3 puts the current player in
	 * slot 2 highlighted and hides slot 6, then slots 0, 1, 3, 4 and 5 show players.get(i) as rank
	 * i+1; myPosition 0, negative or above 6 puts the current player in slot 6 instead.
	 */
	public void updateList(ApplicationService app, ArrayList<PlayerInfo> players, PlayerInfo myInfo, int myPosition)
	{

		if(players == null || myInfo == null)
			return;

		resetList();


		int removeMeAt = -1;
		if ((myPosition > 0)&&(myPosition <= 6))
		{
			// I have real position from 1 to 6
			removeMeAt = myPosition - 1;
			tournamentItems[removeMeAt].setInfo(app, myInfo, myPosition, true, 0);
			tournamentItems[removeMeAt].setTag(removeMeAt);

			tournamentItems[6].setInvisible();
			tournamentItems[6].setTag(-1);
		}
		else
		{
			// outside the top six: shown in the last slot
			tournamentItems[6].setInfo(app, myInfo, myPosition, true, 0);
			tournamentItems[6].setTag(6);
		}

		int topCount = 6;

		// Slot i always shows players.get(i), so the list must be ordered by rank; slots past its
		// end are cleared, and i % 2 alternates dark and light backgrounds.
		for(int i = 0; i < topCount; i++)
		{
			if (i != removeMeAt)
			{
				if(i >= players.size())
				{
					tournamentItems[i].setInvisible();
					tournamentItems[i].setTag(-1);
				}
				else
				{

					tournamentItems[i].setInfo(app, players.get(i), i+1, false, i%2);
					tournamentItems[i].setTag(i);
				}
			}
		}
	}

	/**
	 * Unpacks the server ranking into the player list and the current player's position; a null
	 * ranking leaves the slots unchanged.
	 */
	public void updateList(ApplicationService app, RangList ranks, PlayerInfo myInfo)
	{
		if(ranks == null)
			return;

		updateList(app, ranks.list, myInfo, ranks.myPosition);
	}

	public TournamentItemVersion2[] getListItems()
	{
		return tournamentItems;
	}

	public void hideListItems()
	{
		for(int i = 0; i < tournamentItems.length; i ++)
		{
			tournamentItems[i].setInvisible();
		}
	}

	public TournamentItemVersion2 getItem(int position)
	{
		return tournamentItems[position];
	}
}
