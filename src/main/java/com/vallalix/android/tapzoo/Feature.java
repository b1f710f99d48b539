package com.vallalix.android.tapzoo;

/**
 * A list of features which can be switched on and off, each with an id.
 */
public enum Feature {
  INVITE_A_FRIEND(true, 36),

  LIMITED_TIME_OFFERS(true, 38),

  CLEAR_DCON_AFTER_SPRITE_SHEETS(true, 39),

  CARRIER_BILLING(true, 40),

  /**
   * Order matters: latestFeatureId stops at the first disabled entry.
   */
  ACHIEVEMENT_ARROW(true, 41);

  public boolean enabled;
  public final int featureId;

  private Feature(boolean enabledByDefault, int newFeatureId) {
    this.enabled = enabledByDefault;
    this.featureId = newFeatureId;
  }

  /**
   * Returns the id of the last feature in the leading run of enabled features.
   */
  static public int latestFeatureId() {
    // If the first feature is disabled, its id is still returned.
    int featureId = values()[0].getFeatureId();
    for (Feature flag : values()) {
      if (flag.enabled) {
        featureId = flag.getFeatureId();
      } else {
        break;
      }
    }
    return featureId;
  }

  public int getFeatureId() {
    return featureId;
  }
}
