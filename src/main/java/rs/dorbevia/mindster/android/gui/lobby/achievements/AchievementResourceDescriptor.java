/*
 * Holds the four Android resource ids of one achievement. They are set once in the constructor and
 * only read through getters. AchievementRegistry passes the same drawable for both image fields,
 * and AchievementsListAdapter reads the name and image ids to fill a row.
 */
package rs.dorbevia.mindster.android.gui.lobby.achievements;

/**
 * Resource ids (strings and drawables) of one achievement.
 */
public class AchievementResourceDescriptor {

    private int nameResource;
    private int descriptionResource;
    private int imageResource;
    private int largeImageResource;

    public AchievementResourceDescriptor(int nameResource, int descriptionResource, int imageResource, int largeImageResource) {
        this.nameResource = nameResource;
        this.descriptionResource = descriptionResource;
        this.imageResource = imageResource;
        this.largeImageResource = largeImageResource;
    }

    public int getNameResource() {
        return nameResource;
    }

    public int getDescriptionResource() {
        return descriptionResource;
    }

    public int getImageResource() {
        return imageResource;
    }

    public int getLargeImageResource() {
        return largeImageResource;
    }
}
