/*
 * Holds one fixed table of 40 rank descriptors, built once inside a lazily created shared
 * instance, and answers lookups by zero-based rank index. Index 0 describes level 1 and index 39
 * describes level 40. Each group of three levels shares one title string with order strings one,
 * two and three, while level 40 uses order_none. Every descriptor lookup clamps an index at or
 * past the table size to the last entry, so callers asking for the rank after the top still get a
 * descriptor. A separate array of cumulative ranking-point thresholds is filled at construction
 * and read through getLevelRankingPoints, which clamps at both ends.
 */
package rs.dorbevia.mindster.android.gui.lobby;

import android.content.Context;

import java.util.ArrayList;

import rs.dorbevia.mindster.android.R;

/**
 * Keeps records of all ranks in the game
 */
public class RankRegistry {
    /**
     * Highest valid rank index. It equals the last index of both the descriptor list and
     * limitsForRanking, so changing it means resizing both tables.
     */
    public static final int MAX_POSSIBLE_RANK = 39;

    /**
     * Created on the first call to instance() and reused afterwards, so the table is never
     * rebuilt.
     */
    private static RankRegistry instance;
    /**
     * Filled in level order by the constructor, so list position equals rank index and getLevel(i)
     * returns i + 1 for in-range indexes.
     */
    private ArrayList<RankDescriptor> rangs = new ArrayList<RankDescriptor>();
    /**
     * Cumulative points needed for each rank index, with MAX_POSSIBLE_RANK + 1 entries, filled by
     * initLimitsForRanking.
     */
    private int[] limitsForRanking = new int[40];

    /**
     * Constructs the registry on first use and returns that same object on every later call.
     */
    public static RankRegistry instance() {
        if (instance == null) {
            instance = new RankRegistry();
        }
        return instance;
    }

    /**
     * The order of the add calls matters, because each descriptor's list position becomes its rank
     * index. The large and small icon arguments pass the same drawable, so both icon getters
     * return equal values.
     */
    private RankRegistry() {
                                                // level, simpleName, order, descriptorName, bigIcon, smallIcon
        rangs.add(new RankDescriptor(1, R.string.title_1to3, R.string.order_one, R.string.title_1to3, R.drawable.titula_01, R.drawable.titula_01));
        rangs.add(new RankDescriptor(2, R.string.title_1to3, R.string.order_two, R.string.title_1to3, R.drawable.titula_02, R.drawable.titula_02));
        rangs.add(new RankDescriptor(3, R.string.title_1to3, R.string.order_three, R.string.title_1to3, R.drawable.titula_03, R.drawable.titula_03));

        rangs.add(new RankDescriptor(4, R.string.title_4to6, R.string.order_one, R.string.title_4to6, R.drawable.titula_04, R.drawable.titula_04));
        rangs.add(new RankDescriptor(5, R.string.title_4to6, R.string.order_two, R.string.title_4to6, R.drawable.titula_05, R.drawable.titula_05));
        rangs.add(new RankDescriptor(6, R.string.title_4to6, R.string.order_three, R.string.title_4to6, R.drawable.titula_06, R.drawable.titula_06));

        rangs.add(new RankDescriptor(7, R.string.title_7to9, R.string.order_one, R.string.title_7to9, R.drawable.titula_07, R.drawable.titula_07));
        rangs.add(new RankDescriptor(8, R.string.title_7to9, R.string.order_two, R.string.title_7to9, R.drawable.titula_08, R.drawable.titula_08));
        rangs.add(new RankDescriptor(9, R.string.title_7to9, R.string.order_three, R.string.title_7to9, R.drawable.titula_09, R.drawable.titula_09));

        rangs.add(new RankDescriptor(10, R.string.title_10to12, R.string.order_one, R.string.title_10to12, R.drawable.titula_10, R.drawable.titula_10));
        rangs.add(new RankDescriptor(11, R.string.title_10to12, R.string.order_two, R.string.title_10to12, R.drawable.titula_11, R.drawable.titula_11));
        rangs.add(new RankDescriptor(12, R.string.title_10to12, R.string.order_three, R.string.title_10to12, R.drawable.titula_12, R.drawable.titula_12));

        rangs.add(new RankDescriptor(13, R.string.title_13to15, R.string.order_one, R.string.title_13to15, R.drawable.titula_13, R.drawable.titula_13));
        rangs.add(new RankDescriptor(14, R.string.title_13to15, R.string.order_two, R.string.title_13to15, R.drawable.titula_14, R.drawable.titula_14));
        rangs.add(new RankDescriptor(15, R.string.title_13to15, R.string.order_three, R.string.title_13to15, R.drawable.titula_15, R.drawable.titula_15));

        rangs.add(new RankDescriptor(16, R.string.title_16to18, R.string.order_one, R.string.title_16to18, R.drawable.titula_16, R.drawable.titula_16));
        rangs.add(new RankDescriptor(17, R.string.title_16to18, R.string.order_two, R.string.title_16to18, R.drawable.titula_17, R.drawable.titula_17));
        rangs.add(new RankDescriptor(18, R.string.title_16to18, R.string.order_three, R.string.title_16to18, R.drawable.titula_18, R.drawable.titula_18));

        rangs.add(new RankDescriptor(19, R.string.title_19to21, R.string.order_one, R.string.title_19to21, R.drawable.titula_19, R.drawable.titula_19));
        rangs.add(new RankDescriptor(20, R.string.title_19to21, R.string.order_two, R.string.title_19to21, R.drawable.titula_20, R.drawable.titula_20));
        rangs.add(new RankDescriptor(21, R.string.title_19to21, R.string.order_three, R.string.title_19to21, R.drawable.titula_21, R.drawable.titula_21));

        rangs.add(new RankDescriptor(22, R.string.title_22to24, R.string.order_one, R.string.title_22to24, R.drawable.titula_22, R.drawable.titula_22));
        rangs.add(new RankDescriptor(23, R.string.title_22to24, R.string.order_two, R.string.title_22to24, R.drawable.titula_23, R.drawable.titula_23));
        rangs.add(new RankDescriptor(24, R.string.title_22to24, R.string.order_three, R.string.title_22to24, R.drawable.titula_24, R.drawable.titula_24));

        rangs.add(new RankDescriptor(25, R.string.title_25to27, R.string.order_one, R.string.title_25to27, R.drawable.titula_25, R.drawable.titula_25));
        rangs.add(new RankDescriptor(26, R.string.title_25to27, R.string.order_two, R.string.title_25to27, R.drawable.titula_26, R.drawable.titula_26));
        rangs.add(new RankDescriptor(27, R.string.title_25to27, R.string.order_three, R.string.title_25to27, R.drawable.titula_27, R.drawable.titula_27));

        rangs.add(new RankDescriptor(28, R.string.title_28to30, R.string.order_one, R.string.title_28to30, R.drawable.titula_28, R.drawable.titula_28));
        rangs.add(new RankDescriptor(29, R.string.title_28to30, R.string.order_two, R.string.title_28to30, R.drawable.titula_29, R.drawable.titula_29));
        rangs.add(new RankDescriptor(30, R.string.title_28to30, R.string.order_three, R.string.title_28to30, R.drawable.titula_30, R.drawable.titula_30));

        rangs.add(new RankDescriptor(31, R.string.title_31to33, R.string.order_one, R.string.title_31to33, R.drawable.titula_31, R.drawable.titula_31));
        rangs.add(new RankDescriptor(32, R.string.title_31to33, R.string.order_two, R.string.title_31to33, R.drawable.titula_32, R.drawable.titula_32));
        rangs.add(new RankDescriptor(33, R.string.title_31to33, R.string.order_three, R.string.title_31to33, R.drawable.titula_33, R.drawable.titula_33));

        rangs.add(new RankDescriptor(34, R.string.title_34to36, R.string.order_one, R.string.title_34to36, R.drawable.titula_34, R.drawable.titula_34));
        rangs.add(new RankDescriptor(35, R.string.title_34to36, R.string.order_two, R.string.title_34to36, R.drawable.titula_35, R.drawable.titula_35));
        rangs.add(new RankDescriptor(36, R.string.title_34to36, R.string.order_three, R.string.title_34to36, R.drawable.titula_36, R.drawable.titula_36));

        rangs.add(new RankDescriptor(37, R.string.title_37to39, R.string.order_one, R.string.title_37to39, R.drawable.titula_37, R.drawable.titula_37));
        rangs.add(new RankDescriptor(38, R.string.title_37to39, R.string.order_two, R.string.title_37to39, R.drawable.titula_38, R.drawable.titula_38));
        rangs.add(new RankDescriptor(39, R.string.title_37to39, R.string.order_three, R.string.title_37to39, R.drawable.titula_39, R.drawable.titula_39));

        // The top level has no order suffix, unlike the three-step groups above it.
        rangs.add(new RankDescriptor(40, R.string.title_40, R.string.order_none, R.string.title_40, R.drawable.titula_40, R.drawable.titula_40));
        // The thresholds depend only on MAX_POSSIBLE_RANK, not on the descriptor list.
        initLimitsForRanking();
    }

    /**
     * Returns the descriptor at rankIndex, or the level-40 entry for any index of 40 or more. Only
     * the upper end is clamped, so a negative index goes straight to ArrayList.get, which throws.
     */
    public RankDescriptor getRangDescriptor(int rankIndex) {
        if (rankIndex >= rangs.size()) {
            return rangs.get(rangs.size() - 1);
        }
        return rangs.get(rankIndex);
    }

    /**
     * Uses the same clamping as getRangDescriptor, so index 45 yields level 40.
     */
    public int getLevel(int rankIndex) {
        if (rankIndex >= rangs.size()) {
            return rangs.get(rangs.size() - 1).getLevel();
        }
        return rangs.get(rankIndex).getLevel();
    }

    /**
     * Delegates name building to the descriptor, which resolves its string resources through the
     * given Context.
     */
    public String getName(Context context, int rankIndex) {
        if (rankIndex >= rangs.size()) {
            return rangs.get(rangs.size() - 1).getName(context);
        }
        return rangs.get(rankIndex).getName(context);
    }

    public String getNameTwoLines(Context context, int rankIndex) {
        if (rankIndex >= rangs.size()) {
            return rangs.get(rangs.size() - 1).getNameTwoLines(context);
        }
        return rangs.get(rankIndex).getNameTwoLines(context);
    }

    /**
     * The icon getters clamp like the others, so the "next rank" icon for a player at index 39 is
     * the level-40 icon.
     */
    public int getLargeIconResource(int rankIndex) {
        if (rankIndex >= rangs.size()) {
            return rangs.get(rangs.size() - 1).getLargeIconResource();
        }
        return rangs.get(rankIndex).getLargeIconResource();
    }

    public int getSmallIconResource(int rankIndex) {
        if (rankIndex >= rangs.size()) {
            return rangs.get(rangs.size() - 1).getSmallIconResource();
        }
        return rangs.get(rankIndex).getSmallIconResource();
    }

    /**
     * Builds running totals. Index 0 gets 0 because no branch matches i == 0. Indexes 1-29 add 100
     * each, 30-32 add 300, 33-35 add 500, 36-38 add 800, and index 39 adds 1300.
     */
    private void initLimitsForRanking() {
        int forRanking = 0;

        for (int i = 0; i <= MAX_POSSIBLE_RANK; i++) {
            if (i > 0 && i < 30) {
                forRanking = forRanking + 100;
            } else if (i >= 30 && i < 33) {
                forRanking = forRanking + 300;
            } else if (i >= 33 && i < 36) {
                forRanking = forRanking + 500;
            } else if (i >= 36 && i < MAX_POSSIBLE_RANK) {
                forRanking = forRanking + 800;
            } else if (i >= MAX_POSSIBLE_RANK) {
                forRanking = forRanking + 1300;
            }
            // Worked values: limits[1] = 100, limits[29] = 2900, limits[30] = 3200, limits[33] =
            // 4300, limits[36] = 6100, limits[38] = 7700, limits[39] = 9000.
            limitsForRanking[i] = forRanking;
        }
    }

    /**
     * Clamps into the array: any index at or below 0 gives 0, and any index above 39 gives 9000.
     * Asking for the threshold of the rank after the top therefore stays in bounds.
     */
    public int getLevelRankingPoints(int rankIndex) {
        if (rankIndex <= 0) {
            return limitsForRanking[0];
        } else if (rankIndex > MAX_POSSIBLE_RANK) {
            return limitsForRanking[MAX_POSSIBLE_RANK];
        } else {
            return limitsForRanking[rankIndex];
        }
    }
}
