/*
 * Describes one rank level by its number and by the string and drawable resource ids for its
 * title, order, league and icons, and builds display names from them. Each name joins the rank's
 * title with one shared owl string, in a word order set by the level's band of three.
 */
package rs.dorbevia.mindster.android.gui.lobby;

import android.content.Context;

import rs.dorbevia.mindster.android.R;

public class RankDescriptor {
    /**
     * Static, so every descriptor uses the same owl string in its names.
     */
    private static int owlResource = R.string.title_owl;
    
    private int level;
    private int titleNameResource;
    private int titleOrderResource;
    private int titleLeagueResource;
    private int largeIconResource;
    private int smallIconResource;
    
    /**
     * Stores the ids as given and does not check the level; level 0 gives (0 - 1) / 3 = 0 under
     * Java's truncating division, so it takes the default word order.
     */
    public RankDescriptor(int level, int titleNameResource, int titleOrderResource, int titleLeagueResource, int largeIconResource, int smallIconResource) {
        super();
        this.level = level;
        this.titleNameResource = titleNameResource;
        this.titleOrderResource = titleOrderResource;
        this.titleLeagueResource = titleLeagueResource;
        this.largeIconResource = largeIconResource;
        this.smallIconResource = smallIconResource;
    }

    public int getLevel() {
        return level;
    }
    
    public String getName(Context context) {
        // The word order depends on the band of three levels the rank falls in. Band 2 (levels 7
        // to 9) puts owl first with " the ", band 9 (levels 28 to 30) puts owl first without it,
        // and every other band puts the title first.
        if ((level - 1) / 3 == 2) {
            return context.getResources().getString(owlResource) + " the " + 
                    context.getResources().getString(titleNameResource) + " " +
                    context.getResources().getString(titleOrderResource) +
                    " [" + level + "]";
        } else if ((level - 1) / 3 == 9) {
            return context.getResources().getString(owlResource) + " " + 
                    context.getResources().getString(titleNameResource) + " " +
                    context.getResources().getString(titleOrderResource) +
                    " [" + level + "]";
        } else {
            return context.getResources().getString(titleNameResource) + " " +
                    context.getResources().getString(owlResource) + " " + 
                    context.getResources().getString(titleOrderResource) +
                    " [" + level + "]";
        }
    }
    
    /**
     * Uses the same three word orders as getName, with a line break in place of the space before
     * the order text; level 8 gives (8 - 1) / 3 = 2, so owl, " the " and the title come first, and
     * the order and "[8]" go on the second line.
     */
    public String getNameTwoLines(Context context) {
        if ((level - 1) / 3 == 2) {
            return context.getResources().getString(owlResource) + " the " + 
                    context.getResources().getString(titleNameResource) + "\n" +
                    context.getResources().getString(titleOrderResource) +
                    " [" + level + "]";
        } else if ((level - 1) / 3 == 9) {
            return context.getResources().getString(owlResource) + " " + 
                    context.getResources().getString(titleNameResource) + "\n" +
                    context.getResources().getString(titleOrderResource) +
                    " [" + level + "]";
        } else {
            return context.getResources().getString(titleNameResource) + " " +
                    context.getResources().getString(owlResource) + "\n" +
                    context.getResources().getString(titleOrderResource) +
                    " [" + level + "]";
        }
    }
    
    /**
     * Puts the title before the owl in every band and leaves out the order and level, so for level
     * 8 it reverses the owl-first order that getName uses.
     */
    public String getSimpleName(Context context) {
        return context.getResources().getString(titleNameResource) + " " +
                context.getResources().getString(owlResource);
    }
    
    /**
     * Ignores the context and returns only the level suffix, with the same leading space getName
     * puts before it, for example " [12]" for level 12.
     */
    public String getNameOrder(Context context) {
        return " [" + level + "]";
    }

    public int getLargeIconResource() {
        return largeIconResource;
    }

    public int getSmallIconResource() {
        return smallIconResource;
    }

    /**
     * Only the league id has a getter here; the title name and order ids are used only inside the
     * name builders.
     */
    public int getTitleLeagueResource() {
        return titleLeagueResource;
    }
}
