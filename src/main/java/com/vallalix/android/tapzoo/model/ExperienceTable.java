package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The player levels, read from Parameters/ExperienceLevels.csv: each row gives a level, the
 * experience needed to reach it and the coins paid on reaching it. Rows are in level order.
 */
public class ExperienceTable {
    private static ExperienceTable instance;

    private final List<Integer> levels = new ArrayList<Integer>();
    private final List<Long> thresholds = new ArrayList<Long>();
    private final List<Long> coinRewards = new ArrayList<Long>();

    public ExperienceTable(Reader reader) {
        for (CsvRow row : new CsvReader(reader).getRows()) {
            levels.add(row.getInt("level"));
            // Values are read as int and widened, so the CSV cannot hold experience beyond the int
            // range.
            thresholds.add((long) row.getInt("experience"));
            coinRewards.add((long) row.getInt("coinReward"));
        }
    }

    public static synchronized ExperienceTable getInstance() {
        if (instance == null) {
            instance = new ExperienceTable(ResourceManager.getInstance()
                    .openAsset("Parameters/ExperienceLevels.csv"));
        }
        return instance;
    }

    /**
     * The row of the highest level reached with this experience, or -1 below the first row.
     */
    private int rowFor(long experience) {
        int row = -1;
        // Stops at the first threshold above the experience, so thresholds must ascend; with 0,
        // 100 and 250, experience 150 gives row 1.
        for (int i = 0; i < thresholds.size() && thresholds.get(i) <= experience; ++i) {
            row = i;
        }
        return row;
    }

    /**
     * Never below 1, so callers may divide by the level.
     */
    public int getLevelForExperience(long experience) {
        int row = rowFor(experience);
        // An empty table, or experience below the first threshold, gives level 1.
        return row < 0 ? 1 : Math.max(1, levels.get(row));
    }

    /**
     * The experience needed for the level after the one reached; at the last level, the
     * maximum.
     */
    public long getExperienceForNextLevel(long experience) {
        int next = rowFor(experience) + 1;
        // With those rows, 150 gives 250; from 250 up it stays at 250, the maximum.
        return next < thresholds.size() ? thresholds.get(next) : getMaxExperience();
    }

    /**
     * The coins paid on reaching the level; 0 for a level the table does not list.
     */
    public long getCoinRewardAt(int level) {
        // A level listed twice gives the first row's coins.
        int row = levels.indexOf(level);
        return row < 0 ? 0 : coinRewards.get(row);
    }

    /**
     * The experience of the last level.
     */
    public long getMaxExperience() {
        return thresholds.isEmpty() ? 0 : thresholds.get(thresholds.size() - 1);
    }
}
