package com.vallalix.android.tapzoo.model;

/**
 * Internal events generated during game play.
 * The ordinals index the tutorial completion flags in {@code PlayerState}.
 */
public enum GameEvent {
  /**
   * Reordering or inserting constants moves the ordinals. That changes the tutorial flag array
   * index and the 1-based number from getFirstIncompleteTutorial.
   */
  TUTORIAL_OK_BUTTON_CLICKED,
  GORILLA_WAS_SELECTED,
  GORILLA_WAS_PLACED,
  GORILLA_WAS_SELECTED_TWICE,
  GORILLA_WAS_BRED,
  NEIGHBOR_WAS_VISITED,
  RETURNED_HOME,
  GORILLA_WAS_HARVESTED,
  GORILLA_HARVEST_TIME_INSPECTED,
  TUTORIAL_OK_BUTTON_CLICKED_TWICE;

  public static int size() {
    return values().length;
  }

  public String getLowerCaseName() {
    return name().toLowerCase();
  }
}
