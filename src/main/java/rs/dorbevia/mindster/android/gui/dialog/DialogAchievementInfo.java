/*
 * Shows details for one achievement. It looks the achievement up by achId in the player's
 * achievements and uses the achievement's desc id to fetch a resource descriptor from
 * AchievementRegistry. From these it fills the title, image, description and reward list inside
 * the content inflated by the DialogBasic constructor. The lookups below depend on that
 * constructor having already run, and the title text size is overridden last.
 */
package rs.dorbevia.mindster.android.gui.dialog;

import android.util.TypedValue;
import android.widget.ImageView;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.lobby.achievements.AchievementRegistry;
import rs.dorbevia.mindster.android.gui.lobby.achievements.AchievementResourceDescriptor;
import rs.dorbevia.mindster.android.gui.lobby.achievements.AchievementRewardDialogItem;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.selvavik.player.achievements.message.Achievement;

public class DialogAchievementInfo extends DialogBasic {

	private ImageView achImage;
	private FontTextView achDescription;
	private AchievementRewardDialogItem achRewardItem;

	public DialogAchievementInfo(BaseActivity parent, int achId) {
		super(parent, R.layout.dialog_achievement_info);
		
		// Nothing here checks for null, so if the achievement or its descriptor is missing the
		// constructor throws NullPointerException.
		Achievement ach = parent.getApp().getPlayerController().getAchievements().get(achId);
		AchievementResourceDescriptor achDesc = AchievementRegistry.instance().getAchievementDescriptor(ach.desc.id);
		setTitle(achDesc.getNameResource());
		
		achImage = (ImageView) dialogContent.findViewById(R.id.achievement_image);
		achDescription = (FontTextView) dialogContent.findViewById(R.id.achievement_desc);
		achRewardItem = (AchievementRewardDialogItem) dialogContent.findViewById(R.id.prize_won_container);
		
		achImage.setImageResource(achDesc.getImageResource());
		achDescription.setText(achDesc.getDescriptionResource());
		// The achievement is fetched again here instead of reusing ach, so both reads must return
		// the same entry.
		achRewardItem.setData(parent.getApp().getPlayerController().getAchievements().get(achId).desc.getRewards().getRewards());
		
		// The dimension is truncated to whole pixels. It is set after setTitle, so it replaces the
		// title size from the layout.
		dialogTitile.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) parent.getResources().getDimension(R.dimen.dialog_achievement_info_title_text_size));
	}
}
