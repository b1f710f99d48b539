/*
 * Global static switches for build mode, sound and optional features, plus the frame rate and tick
 * interval.
 */
package com.vallalix.android.tapzoo;

/**
 * Build configuration values.
 */
public class GameConfig {
  static public boolean debugMode = false;
  static public boolean releaseMode = false;
  static public boolean testMode = false;
  static public boolean soundEnabled = true;
  static public boolean neighborsEnabled = false;
  static public boolean cheatsEnabled = false;
  /**
   * Takes soundEnabled's value once, at class initialization; later changes to soundEnabled do not
   * carry over.
   */
  static public boolean heyzapEnabled = GameConfig.soundEnabled;
  static public int frameRate = 60;
  static public int tickIntervalSeconds = 5;
  
  private GameConfig() {
  };
 
  static public boolean isDebugBuild() {
    // Release mode overrides debug mode.
    return !releaseMode && debugMode;
  }
}
