/*
 * Level-up message dialog whose text is built from the player's level at show time, because
 * MessageDialog.show calls getMessage. The text names the coin reward for that level and, at
 * exactly level 5, adds the crossbreeding unlock line.
 */
package com.vallalix.android.tapzoo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.GameConfig;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.ExperienceTable;

public class LevelUpDialog extends MessageDialog {

  public LevelUpDialog(ZooActivity activity) {
    super(activity);
  }

  @Override
  public String getTitle() {
    return "Level Up!";
  }

  @Override
  public String getMessage() {
    int newLevel = activity.getPlayer().getLevel();
    long rewardAmount = ExperienceTable.getInstance().getCoinRewardAt(newLevel);

    // This is an exact match, so only reaching level 5 mentions the unlock; later levels do not.
    boolean unlockBreeding = newLevel == 5;
    return "Congratulations! You've reached level " + newLevel + "! "
        + "You've received " + rewardAmount + " "
        + Currency.coins.labels.pluralName + " for your achievement. "
        + (unlockBreeding ? "You have unlocked Crossbreeding. " : "")
        + "Earn more experience points by collecting revenue from your animals!";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The Heyzap button depends on the heyzapEnabled flag.
    if (GameConfig.heyzapEnabled) {
      // The second button slot is reused and given the check-in image before it is made visible.
      ImageButton heyzapButton = (ImageButton) findViewById(R.id.second_button);
      heyzapButton.setBackgroundResource(R.drawable.heyzap_checkin_button);
      heyzapButton.setVisibility(View.VISIBLE);
      heyzapButton.setOnClickListener(new HeyzapCheckinListener(this));
    }
  }
}
