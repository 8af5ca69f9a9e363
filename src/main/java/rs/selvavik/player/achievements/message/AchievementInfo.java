/*
 * Server event carrying a list of achievements; the no-argument constructor starts with an empty
 * list, and the other keeps the caller's list reference.
 */
package rs.selvavik.player.achievements.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;

public class AchievementInfo extends ServerEvent {
    public ArrayList<Achievement> achievements = new ArrayList<>();

    public AchievementInfo() { }
    
    public AchievementInfo(ArrayList<Achievement> achievements) {
        this.achievements = achievements;
    }
}
