/*
 * Holds five fixed trash types keyed by their names in an immutable map; randomTrash builds one of
 * those names and looks it up, so every random pick resolves to a shared instance.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.Random;

/** Looks up the available trash types by name and picks one at random */
public class TrashCatalog {
  private static final Random RANDOM = new Random();

  private final static TrashType TRASH_1 = new TrashType("Trash1");
  private final static TrashType TRASH_2 = new TrashType("Trash2");
  private final static TrashType TRASH_3 = new TrashType("Trash3");
  private final static TrashType TRASH_4 = new TrashType("Trash4");
  private final static TrashType TRASH_5 = new TrashType("Trash5");

  private static final Map<String, TrashType> TRASH_BY_NAME = ImmutableMap.of(
      TRASH_1.getName(), TRASH_1,
      TRASH_2.getName(), TRASH_2,
      TRASH_3.getName(), TRASH_3,
      TRASH_4.getName(), TRASH_4,
      TRASH_5.getName(), TRASH_5
  );

  public static TrashType findTrashByName(String name) {
    return TRASH_BY_NAME.get(name);
  }

  public static TrashType randomTrash() {
    // nextInt(5) gives 0 to 4, so the suffix runs from 1 to 5, matching Trash1 through Trash5;
    // findTrashByName returns null for any other name.
    return findTrashByName("Trash" + (RANDOM.nextInt(5) + 1));
  }
}
