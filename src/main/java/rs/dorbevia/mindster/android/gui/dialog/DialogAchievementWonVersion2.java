/*
 * Announces an earned achievement and its rewards. It fills image, name and description only when
 * AchievementRegistry knows the id, and always fills the reward list from ach.awards. A single
 * centre button plays a click and closes. Overriding close() means that the centre button,
 * DialogBasic's default close-button listener and its default back handler all send an
 * ApplyAchievementReward message for the stored id after the base close runs.
 */
package rs.dorbevia.mindster.android.gui.dialog;

import android.view.View;
import android.widget.ImageView;

import java.util.Locale;

import rs.dorbevia.mindster.android.ApplicationService;
import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.lobby.achievements.AchievementRegistry;
import rs.dorbevia.mindster.android.gui.lobby.achievements.AchievementResourceDescriptor;
import rs.dorbevia.mindster.android.gui.lobby.achievements.AchievementRewardDialogItem;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.selvavik.player.achievements.message.AchievementReward;
import rs.selvavik.player.achievements.message.ApplyAchievementReward;

public class DialogAchievementWonVersion2 extends DialogBasic {
	
	private AchievementRewardDialogItem rewardsItem;
	private int achievementId;
	/**
	 * Kept because close() needs the player controller after the constructor has finished.
	 */
	private ApplicationService app;

	public DialogAchievementWonVersion2(final BaseActivity parent, AchievementReward ach) {
		super(parent, R.layout.achievement_won_dialog_version_2);
		setTitle(R.string.achievement_won_dialog_title);
		addCenterButton(R.string.take, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				parent.getApp().getSoundManager().playClick();
				close();
			}
		});
		
		achievementId = ach.achievementId;
		app = parent.getApp();
		
		AchievementResourceDescriptor achDesc = AchievementRegistry.instance().getAchievementDescriptor(ach.achievementId);
		// For an unknown id the image, name and description keep their layout defaults, but the
		// rewards are still filled.
		if (achDesc != null) {
			ImageView achImage = (ImageView) dialogContent.findViewById(R.id.achievement_image);
			achImage.setImageResource(achDesc.getLargeImageResource());
			
			FontTextView achName = (FontTextView) dialogContent.findViewById(R.id.achievement_name);
			// The name is upper-cased using the device's default locale.
			achName.setText(parent.getResources().getString(achDesc.getNameResource()).toUpperCase(Locale.getDefault()));
			
			FontTextView achDescription = (FontTextView) dialogContent.findViewById(R.id.achievement_desc);
			achDescription.setText(parent.getResources().getString(achDesc.getDescriptionResource()));
		}
		
		rewardsItem = (AchievementRewardDialogItem) dialogContent.findViewById(R.id.prize_won_container);
		rewardsItem.setData(ach.awards);
	}
	
	/**
	 * No flag limits this to one run, so each call sends another ApplyAchievementReward.
	 */
	@Override
	public void close() {
		super.close();
		app.getPlayerController().sendMessage(new ApplyAchievementReward(achievementId));
	}
}
