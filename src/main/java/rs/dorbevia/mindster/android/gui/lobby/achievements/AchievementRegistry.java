package rs.dorbevia.mindster.android.gui.lobby.achievements;

import java.util.HashMap;

import rs.dorbevia.mindster.android.R;

/**
 * Keeps the resources of every achievement the client knows, by achievement id. Achievements the
 * server sends with other ids are not shown.
 */
public class AchievementRegistry {

    private static AchievementRegistry instance;

    /**
     * Keyed by achievement id. Ids 1 to 8 are registered.
     */
    public HashMap<Integer, AchievementResourceDescriptor> achievementsMap = new HashMap<Integer, AchievementResourceDescriptor>();

    /**
     * Lazily created and unsynchronized, like RankRegistry; used from the UI thread.
     */
    public static AchievementRegistry instance() {
        if (instance == null) {
            instance = new AchievementRegistry();
        }
        return instance;
    }

    /**
     * These ids must match the achievement ids the server sends. Any other id gets null from
     * getAchievementDescriptor.
     */
    private AchievementRegistry() {
        add(1, R.string.achievement_name_1, R.string.achievement_desc_1, R.drawable.achievement_1);
        add(2, R.string.achievement_name_2, R.string.achievement_desc_2, R.drawable.achievement_2);
        add(3, R.string.achievement_name_3, R.string.achievement_desc_3, R.drawable.achievement_3);
        add(4, R.string.achievement_name_4, R.string.achievement_desc_4, R.drawable.achievement_4);
        add(5, R.string.achievement_name_5, R.string.achievement_desc_5, R.drawable.achievement_5);
        add(6, R.string.achievement_name_6, R.string.achievement_desc_6, R.drawable.achievement_6);
        add(7, R.string.achievement_name_7, R.string.achievement_desc_7, R.drawable.achievement_7);
        add(8, R.string.achievement_name_8, R.string.achievement_desc_8, R.drawable.achievement_8);
    }

    /**
     * The same drawable serves as list image and as the large image of the won dialog.
     */
    private void add(int id, int name, int description, int image) {
        // The image id is passed twice: once as the list image and once as the large image.
        achievementsMap.put(id, new AchievementResourceDescriptor(name, description, image, image));
    }

    public boolean contains(int achievementId) {
        // Callers can use this to filter out achievements that have no resources here.
        return achievementsMap.containsKey(achievementId);
    }

    /**
     * Returns null for an unknown id.
     */
    public AchievementResourceDescriptor getAchievementDescriptor(int achievementId) {
        return achievementsMap.get(achievementId);
    }
}
