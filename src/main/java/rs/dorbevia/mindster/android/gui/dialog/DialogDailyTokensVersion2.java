/*
 * Shows a five-day daily token reward strip sized to fill the screen, and on accept plays the
 * current day's coin animation and then closes. The constructor measures the screen to size the
 * dialog and its five items. It also derives today's index from the user's login streak and gives
 * one accept handler to both the button and the back listener. That index is shared by the accept
 * handler, animateSelected and onShow, which claims the day's reward.
 */
package rs.dorbevia.mindster.android.gui.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.Pause;
import rs.dorbevia.mindster.android.gui.animation.SequenceAnimator;
import rs.selvavik.player.reward.message.ClaimDailyReward;
import rs.selvavik.player.reward.message.DailyRewards;

public class DialogDailyTokensVersion2 extends DialogBasic {
    private DailyTokensItemVersion2[] dayItems;
    private DailyRewards rewardsEvent;
    private int today = 0;

    public DialogDailyTokensVersion2(final BaseActivity activity, int layoutResourceId, DailyRewards dailyRewards) {
        super(activity, layoutResourceId);
        this.rewardsEvent = dailyRewards;
        // Slots are filled from the view with id day_5 down to day_1; below, only the array index
        // decides which reward (index i) and day number (i + 1) each slot receives.
        dayItems = new DailyTokensItemVersion2[5];
        dayItems[0] = (DailyTokensItemVersion2) dialogContent.findViewById(R.id.day_5);
        dayItems[1] = (DailyTokensItemVersion2) dialogContent.findViewById(R.id.day_4);
        dayItems[2] = (DailyTokensItemVersion2) dialogContent.findViewById(R.id.day_3);
        dayItems[3] = (DailyTokensItemVersion2) dialogContent.findViewById(R.id.day_2);
        dayItems[4] = (DailyTokensItemVersion2) dialogContent.findViewById(R.id.day_1);

        // Screen height minus two item margins, two dialog margins, the four gaps between five
        // items, the footer and the header; for example 1000 - (20 + 40 + 20 + 80 + 60) = 780.
        int availableItemsHeight = (int) (activity.getApp().getDimensionManager().getScreenHeight() -
                ((2 * activity.getResources().getDimension(R.dimen.daily_tokens_item_margin_version_2)) +
                (2 * activity.getResources().getDimension(R.dimen.daily_tokens_dialog_horizontal_margin_version_2)) +
                (4 * activity.getResources().getDimension(R.dimen.daily_tokens_item_margin_between_version_2)) +
                activity.getResources().getDimension(R.dimen.dialog_footer_height) +
                activity.getResources().getDimension(R.dimen.dialog_header_hight)));


        RelativeLayout dialog = (RelativeLayout) contentHolder.findViewById(R.id.dialog);
        dialog.getLayoutParams().height = (int)(activity.getApp().getDimensionManager().getScreenHeight() - (activity.getResources().getDimension(R.dimen.daily_tokens_dialog_horizontal_margin_version_2) * 2));

        dialogContent.getLayoutParams().height = (int)(activity.getApp().getDimensionManager().getScreenHeight() -
                (activity.getResources().getDimension(R.dimen.dialog_footer_height) +
                activity.getResources().getDimension(R.dimen.dialog_header_hight) +
                (activity.getResources().getDimension(R.dimen.daily_tokens_dialog_horizontal_margin_version_2) * 2)));

        int availableItemsWidth = (int)(activity.getApp().getDimensionManager().getScreenWidth() -
                (2 * (activity.getResources().getDimension(R.dimen.dialog_margine_left) +
                        activity.getResources().getDimension(R.dimen.daily_tokens_item_margin_version_2))));

        // Integer division: 780 / 5 = 156 per item, and any remainder is left unused.
        int itemHeight = availableItemsHeight / 5;
        for (int i = 0; i < 5; i++) {
            dayItems[i].getLayoutParams().height = itemHeight;
        }

        // Position in a five-day cycle: loginInRows 1 gives 0, 5 gives 4 and 6 wraps back to 0; a
        // value of 0 gives -1, since Java's % keeps the sign.
        int day = (activity.getApp().getSessionUser().getInfo().loginInRows - 1) % 5;

        // Every item receives the same current day number, day + 1; the rewards list must hold at
        // least five entries or get throws.
        dayItems[0].setDay(availableItemsWidth, itemHeight, 1, this.rewardsEvent.rewards.get(0).count, day + 1);
        dayItems[1].setDay(availableItemsWidth, itemHeight, 2, this.rewardsEvent.rewards.get(1).count, day + 1);
        dayItems[2].setDay(availableItemsWidth, itemHeight, 3, this.rewardsEvent.rewards.get(2).count, day + 1);
        dayItems[3].setDay(availableItemsWidth, itemHeight, 4, this.rewardsEvent.rewards.get(3).count, day + 1);
        dayItems[4].setDay(availableItemsWidth, itemHeight, 5, this.rewardsEvent.rewards.get(4).count, day + 1);

        // Sets today to day when it lies in 0 to 4; for any other value, such as -1, today keeps
        // its default of 0.
        for (int i = 0; i < 5; i++) {
            if (i == day) {
                today = i;
                break;

            }
        }

        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so further taps cannot schedule a second animation while this one
                // runs.
                centerButton.setEnabled(false);
                activity.getApp().getSoundManager().playClick();
                SequenceAnimator sq = new SequenceAnimator();
                sq.addAnimator(dayItems[today].getTakeCoinsAnimator(activity).addAnimationListener(new EndAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        close();
                    }
                }));
                // The 500 ms pause follows the coin animation in the sequence; close is triggered
                // by the animation's end, not by the pause.
                sq.addAnimator(new Pause(activity.getApp().getGlobalTimer(), 500));
                activity.getAnimExecutor().scheduleAnimation(sq);
            }
        };

        addCenterButton(R.string.dialogs_action_accept, onClick);
        setOnBackListener(onClick);
    }

    public void animateSelected() {
        dayItems[today].animateItem();
    }

    @Override
    public void onBackPressed() {
        // Closes at once, without the coin animation the accept handler plays.
        close();
    }

    @Override
    public void onShow(BaseActivity activity) {
        // The claim for today's reward is sent when the dialog shows, before the user presses
        // accept.
        activity.getApp().getPlayerController().sendMessage(new ClaimDailyReward(this.rewardsEvent.rewards.get(today)));
    }
}
