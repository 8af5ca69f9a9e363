package rs.dorbevia.mindster.android.gui.lobby.achievements;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;
import rs.selvavik.player.achievements.message.Achievement;

/**
 * Rows of the player's achievements, in the order of PlayerController.getAchievements(). Each row
 * has a front_side with the data and a back_side used by the flip animation.
 */
public class AchievementsListAdapter extends BaseAdapter {

    private BaseActivity activity;

    public AchievementsListAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    private ArrayList<Achievement> achievements() {
        // The list is read on every call, so the row count and the rows always follow
        // PlayerController's current list.
        return activity.getApp().getPlayerController().getAchievements();
    }

    @Override
    public int getCount() {
        return achievements().size();
    }

    @Override
    public Object getItem(int position) {
        return achievements().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    /**
     * The flip animation asks for rows past the end of the list; they get an empty row.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Recycled rows are reused, and for real rows every field is set again below.
            view = activity.getLayoutInflater().inflate(R.layout.achievement_item, parent, false);
        }
        if (position >= getCount()) {
            return view;
        }
        Achievement achievement = achievements().get(position);
        AchievementResourceDescriptor desc = AchievementRegistry.instance().getAchievementDescriptor(achievement.getId());
        ImageView image = (ImageView) view.findViewById(R.id.achievement_image);
        image.setImageResource(desc.getImageResource());
        // Achievements that are not completed are dimmed to 40% opacity.
        image.setAlpha(achievement.isCompleted() ? 1f : 0.4f);
        ((TextView) view.findViewById(R.id.achievement_name)).setText(desc.getNameResource());
        int required = achievement.getRequiredValue();
        ((TextView) view.findViewById(R.id.achievement_progress)).setText(Math.min(achievement.getValue(), required) + "/" + required);
        return view;
    }
}
