/*
 * Displays one row of the tournament ranking: avatar, rank number, name and point total, on a
 * background chosen by row parity or by whether the row is the current player. setInfo fills and
 * shows the row and setInvisible clears it while leaving the row itself in place, so the list that
 * owns these items can reuse each one for any rank. isMe reports the flag from the last setInfo
 * call.
 */
package rs.dorbevia.mindster.android.gui.lobby.tournament;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.ApplicationService;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.dorbevia.mindster.android.gui.widget.RoundedImageView;
import rs.selvavik.player.message.PlayerInfo;

public class TournamentItemVersion2 extends RelativeLayout {
	
	private RoundedImageView playerImage;
	private FontTextView playerPosition;
	private FontTextView playerName;
	private FontTextView playerFeathers;
	private ImageView playerFeathersIcon;
	private int backgroundResource;
	/**
	 * Set only by setInfo; setInvisible leaves it unchanged.
	 */
	private boolean itsMe = false;
	private View playerOverlapCover;
	
	public TournamentItemVersion2(Context context) {
		super(context, null);
	}
	
	public TournamentItemVersion2(Context context, AttributeSet attrs) {
		super(context, attrs);

		View.inflate(context, R.layout.tournament_item_version_2, this);
		playerImage = (RoundedImageView) findViewById(R.id.player_image);
		playerPosition = (FontTextView) findViewById(R.id.player_position);
		playerName = (FontTextView) findViewById(R.id.player_name);
		playerFeathers = (FontTextView) findViewById(R.id.player_feathers);
		playerFeathersIcon = (ImageView) findViewById(R.id.feather_icon);
		playerOverlapCover = findViewById(R.id.player_overlap_cover);
	}

	/**
	 * The avatar width is the item height minus the image margin on both sides, e.g. height 80 and
	 * margin 6 give 68, and the same size is requested for the avatar image. backgroundType 0
	 * picks the dark background and any other value the light one, while myItem overrides both
	 * with the highlight background and text colours.
	 */
	public void setInfo(ApplicationService app, PlayerInfo info, int position, boolean myItem, int backgroundType){
		
		int margins =  (int) app.getResources().getDimension(R.dimen.tournament_image_margin_version_2) * 2;
		int itemSize = app.getDimensionManager().getTournamentItemHeight() - margins;
		playerImage.getLayoutParams().width = itemSize;
		
		playerImage.setVisibility(View.VISIBLE);
		
		playerFeathersIcon.setImageResource(R.drawable.feather_icon);
		
		backgroundResource = R.drawable.tournament_background_dark_blue_ver_2;
		if(backgroundType != 0)
		{
			backgroundResource = R.drawable.tournament_background_light_blue_ver_2;
		}
		
		itsMe = myItem;
		if(myItem)
		{
			backgroundResource = R.drawable.tournament_me_background_ver_2;
			
			playerName.setTextColor(getResources().getColor(R.color.caspian_blue));
			playerPosition.setTextColor(getResources().getColor(R.color.caspian_blue));
			playerOverlapCover.setBackgroundResource(R.drawable.tournament_background_overlap_me_ver_2);
		}
		
		setBackgroundResource(backgroundResource);
		
		// Zero or negative positions mean the player has no rank and show "-"; position 4 shows
		// "4.".
		if ( position <= 0 )
			playerPosition.setText("-");
		else
			playerPosition.setText(""+position + ".");
		
		playerName.setText(info.name);
		playerFeathers.setText(""+info.rankListPoints.total);
		
		app.getImageManager().displayFacebookImage(info.facebookIdString, playerImage, R.drawable.avatar, itemSize, itemSize);
		playerOverlapCover.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Clears the texts, icon and background and removes the avatar from layout, but the row keeps
	 * its own visibility, so it still occupies its place in the list.
	 */
	public void setInvisible()
	{
		playerFeathersIcon.setImageResource(0);
		playerImage.setVisibility(View.GONE);
		setBackgroundResource(0);
		playerName.setText("");
		playerFeathers.setText("");
		playerPosition.setText("");
		playerOverlapCover.setVisibility(View.GONE);
	}

	public boolean isMe() {
		return itsMe;
	}
}
