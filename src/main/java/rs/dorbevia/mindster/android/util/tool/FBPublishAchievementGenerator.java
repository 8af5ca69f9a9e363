/*
 * Writes every registered achievement to the Android log as PHP-style array assignment lines,
 * under the "Achievements" tag. For each key it looks up the title and description strings and the
 * image resource name through the application's resources, and logs a points line.
 */
package rs.dorbevia.mindster.android.util.tool;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import rs.dorbevia.mindster.android.gui.lobby.achievements.AchievementRegistry;
import rs.dorbevia.mindster.android.gui.lobby.achievements.AchievementResourceDescriptor;

public class FBPublishAchievementGenerator {
    public static void generate(Application application) {
        HashMap<Integer,AchievementResourceDescriptor> achievements= AchievementRegistry.instance().achievementsMap;
        Set<Integer> resources= achievements.keySet();
        ArrayList<Integer> unsorted= new ArrayList<Integer>();
    	for(Integer key: resources) {
    		unsorted.add(key);
    	}
    	// The keys come from a HashMap, whose order is unspecified, so sorting gives ascending key
    	// order in the log.
    	Collections.sort(unsorted);
		for (Integer key : unsorted) {

			AchievementResourceDescriptor res= achievements.get(key);

			Log.i("Achievements","	$titles[\""+key+"\"]=\""+application.getResources().getString(res.getNameResource())+"\";");
			Log.i("Achievements","	$description[\""+key+"\"]=\""+application.getResources().getString(res.getDescriptionResource())+"\";");
			// getResourceName returns a name like "pkg:type/entry", so the part after the slash is
			// the entry name; an entry "badge" is logged as "badge.png".
			Log.i("Achievements","	$images[\""+key+"\"]=\""+application.getResources().getResourceName(res.getImageResource()).split("/")[1]+".png\";");

				Log.i("Achievements","	$points[\""+key+"\"]=\"30\";");
				Log.i("Achievements","	");
		
		}
	}
}
