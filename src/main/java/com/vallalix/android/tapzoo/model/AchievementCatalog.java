/*
 * Builds one shared catalog of achievement definitions from two CSV assets, keeping both the load
 * order and a lookup by identifier. Each row with a non-blank name becomes a definition. Its
 * prerequisite, requirement and reward cells are split on '-' into "key:value" fields, and each
 * piece is parsed. Reward parsing turns a "give" entry into a placement of a structure or boat
 * type found by name, and pulls names out of "SailAway" and "remove" entries. Callers reach the
 * catalog through getInstance, which builds and loads it on first use.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AchievementCatalog {
  /**
   * Captures the text after "{name:" up to the first comma or closing brace, so "{name:Crab,x:1}"
   * yields "Crab".
   */
  private static final Pattern namePattern = 
      Pattern.compile("\\{name:([^,}]+)[,}]");

  /**
   * Matches a whole field made of 'l' followed only by digits, such as "l12".
   */
  private static final Pattern levelPattern =
      Pattern.compile("^l[0-9]+$");

  private static AchievementCatalog instance;

  private final List<AchievementDefinition> achievements = new ArrayList<AchievementDefinition>();
  /**
   * A later row with the same identifier replaces the earlier one here, while the list keeps both.
   */
  private final HashMap<String, AchievementDefinition> achievementsById =
      new HashMap<String, AchievementDefinition>();

  /**
   * Achievements2 loads before Achievements3, so on a duplicate identifier the row from the third
   * file wins in the lookup.
   */
  AchievementCatalog() {
    loadCsv(ResourceManager.getInstance().openAsset("Parameters/Achievements2.csv"));
    loadCsv(ResourceManager.getInstance().openAsset("Parameters/Achievements3.csv"));
  }

  /**
   * Null when there is no "SailAway:" field, or when its value holds no name entry; the key match
   * is case-sensitive.
   */
  private String parseSailAway(String rewardString) {
    String firstNamePart = findField(rewardString, "SailAway");
    return firstNamePart == null ? null : parseNameField(firstNamePart);
  }

  private String parseRemove(String rewardString) {
    String firstNamePart = findField(rewardString, "remove");
    return firstNamePart == null ? null : parseNameField(firstNamePart);
  }

  /**
   * find() scans the whole value, so other entries may come before or after the name entry.
   */
  private String parseNameField(String fieldString) {
    Matcher m = namePattern.matcher(fieldString);
    return m.find() ? m.group(1) : null;
  }

  private void loadCsv(Reader r) {
    CsvReader reader = new CsvReader();
    reader.read(r);
    for (CsvRow row : reader.getRows()) {
      if (row.getString("name").trim().length() != 0) {
        AchievementDefinition achievement = createAchievement(row);
        achievements.add(achievement);
        achievementsById.put(achievement.getId(), achievement);
      }
    }
  }

  /**
   * Synchronized so that concurrent first calls build and load only one instance; the CSV loading
   * runs inside the lock.
   */
  public static synchronized AchievementCatalog getInstance() {
    if (instance == null) {
      instance = new AchievementCatalog();
    }
    return instance;
  }

  /**
   * A missing field yields 0, and a non-numeric value throws NumberFormatException. For example,
   * "coins:50-exp:10" with "exp" gives 10.
   */
  private long parseLongField(String rewardString, String fieldName) {
    String string = findField(rewardString, fieldName);
    return string == null ? 0 : Long.parseLong(string);
  }

  /**
   * Only the first matching field counts. The colon is part of the prefix, so "exp" does not match
   * "expert:3". A value can't contain '-', because '-' separates fields.
   */
  private String findField(String rewardString, String fieldName) {
    String searchString = fieldName + ":";
    for (String field : rewardString.split("-")) {
      if (field.startsWith(searchString)) {
        return field.substring(searchString.length());
      }
    }
    return null;
  }

  /**
   * Returns null rather than an empty list when nothing matches; "unlock:a-unlock:b" gives [a, b].
   */
  private List<String> findFieldValues(String rewardString, String fieldName) {
    String searchString = fieldName + ":";
    List<String> result = Lists.newArrayList();
    for (String field : rewardString.split("-")) {
      if (field.startsWith(searchString)) {
        result.add(field.substring(searchString.length()));
      }
    }
    return result.isEmpty() ? null : result;
  }

  private boolean isBookStyle(int style) {
    return style == 8;
  }

  public AchievementDefinition getAchievement(String id) {
    return achievementsById.get(id);
  }

  /**
   * Parses a string that looks like: "give:{name:Carrot,x:_6,y:6}" and returns
   * the Placement located at the coordinates specified, where the name
   * contained in the name field is the name of the unit placed there.
   * 
   * @param rewardString
   *          The entire reward string from the csv
   * @return The placement, or null if there is no placement info in
   *         {@code rewardString}
   */
  public Placement parseGiveReward(String rewardString) {
    String giveString = findField(rewardString, "give");
    if (giveString != null) {
      // Drops the first and last characters (the braces), then splits on ',' and ':'. For
      // "{name:Carrot,x:_6,y:6}" this gives name Carrot, x -6 and y 6.
      String[] segments =
          giveString.substring(1, giveString.length() - 1).split(",");
      String name = null;
      int x = 0;
      int y = 0;
      for (String s : segments) {
        String[] fieldArray = s.split(":");
        if (fieldArray[0].equals("name")) {
          name = fieldArray[1];
        } else if (fieldArray[0].equals("x")) {
          x = Integer.parseInt(fieldArray[1].replace("_", "-"));
        } else if (fieldArray[0].equals("y")) {
          // An underscore stands for a minus sign, since '-' separates fields
          y = Integer.parseInt(fieldArray[1].replace("_", "-"));
        }
      }
      // A coordinate that is left out stays 0. Structures are looked up before boat types, so a
      // name known to both becomes a structure placement; a name known to neither gives null.
      GridPoint location = new GridPoint(x, y);
      Structure object =
          GameObjectRegistry.getInstance().getObject(name);
      if (object != null) {
        return new Placement(object, location);
      } else {
        BoatType boatType =
            BoatTypeRegistry.getInstance().getBoatType(name);
        if (boatType != null) {
          return new Placement(boatType, location);
        }
      }
    }
    return null;
  }

  /**
   * Null, not empty, when the rewards have no unlock field.
   */
  protected List<String> getUnlockIds(String rewardString) {
    return findFieldValues(rewardString, "unlock");
  }

  protected long getExp(String rewardString) {
    return parseLongField(rewardString, "exp");
  }

  protected long getCoins(String rewardString) {
    return parseLongField(rewardString, "coins");
  }

  /**
   * If any piece fails to parse, the whole list is dropped and an empty list is returned, so
   * "a-b-c" with an unparseable b gives [].
   */
  protected List<Requirement> parseRequirements(String requirementString) {
    List<Requirement> requirements = Lists.newArrayList();
    for (String re : requirementString.split("-")) {
      Requirement r = Requirement.parse(re);
      if (r == null) {
        requirements = Lists.newArrayList();
        break;
      }
      requirements.add(r);
    }
    return requirements;
  }

  /**
   * The first level field wins, and 0 means none; "tutorial-l5-farm" gives 5.
   */
  protected int parseLevel(String prerequisiteString) {
    int level = 0;
    for (String s : prerequisiteString.split("-")) {
      if (levelPattern.matcher(s).matches()) {
        level = Integer.parseInt(s.substring(1));
        break;
      }
    }
    return level;
  }

  /**
   * Returns the first field that is neither a level nor "tutorial": "tutorial-l5-farm" gives
   * "farm". An empty cell splits to a single empty field and so returns "" rather than null.
   */
  protected String parsePrerequisiteId(String prerequisiteString) {
    for (String s : prerequisiteString.split("-")) {
      if (!levelPattern.matcher(s).matches() &&
        !s.equalsIgnoreCase("tutorial")) {
        return s;
      }
    }
    return null;
  }

  /**
   * The prerequisite cell feeds the level, tutorial flag and prerequisite id. The reward cell
   * feeds coins, experience, unlocks, give, remove and sail-away. The invisible flag is true only
   * for the value 1.
   */
  protected AchievementDefinition createAchievement(CsvRow row) {
    String prereqString = row.getString("prerequisites");
    String rewardString = row.getString("rewards");
    String requirementString = row.getString("requirements");
    return new AchievementDefinition(row.getString("identifier"),
        row.getString("name"),
        row.getString("description"),
        parseLevel(prereqString),
        hasTutorial(prereqString),
        parsePrerequisiteId(prereqString),
        parseRequirements(requirementString),
        getCoins(rewardString),
        getExp(rewardString),
        getUnlockIds(rewardString),
        parseGiveReward(rewardString),
        parseRemove(rewardString),
        row.getInt("priority"),
        row.getString("activeIcon"),
        row.getString("newDockIcon"),
        row.getString("completedIcon"),
        row.getString("completionDescription"),
        row.getString("completionTitle"),
        row.getString("completionImage"),
        isBookStyle(row.getInt("completionStyle")),
        row.getInt("invisible") == 1,
        parseSailAway(rewardString));
  }

  /**
   * Case-insensitive, and it matches the field anywhere in the prerequisite list.
   */
  protected boolean hasTutorial(String prereqString) {
    for (String s : prereqString.split("-")) {
      if (s.equalsIgnoreCase("tutorial")) {
        return true;
      }
    }
    return false;
  }

  /**
   * A fresh list each call, so callers can reorder or trim it without touching the catalog's own
   * list.
   */
  public List<AchievementDefinition> getAchievements() {
    return new ArrayList<AchievementDefinition>(achievements);
  }

}
