/*
 * Builds a full-screen dialog for one achievement. The constructor only stores the activity,
 * parent list dialog, achievement and stats, and onCreate later inflates the layout and fills it
 * from them. The list gets an adapter built from the achievement and stats, the title and
 * description come from the achievement, and the completion badge follows its state.
 */
package com.vallalix.android.tapzoo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.AchievementStats;

/** Shows the details of an achievement. */
public class AchievementDetailsDialog extends BackKeyDialog {
  final Achievement achievement;
  final AchievementsDialog parent;
  final AchievementStats stats;
  final ZooActivity activity;

  public AchievementDetailsDialog(ZooActivity activity,
      AchievementsDialog achievementsDialog, Achievement achievement, AchievementStats stats) {
    // This theme gives the dialog the whole screen with no title bar, so the layout's own name
    // view and back button stand in for a title and close control.
    super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    this.activity = activity;
    parent = achievementsDialog;
    this.achievement = achievement;
    this.stats = stats;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.achievement_details_dialog);

    ListView list = (ListView) findViewById(R.id.achievements_list);
    list.setAdapter(new AchievementDetailsAdapter(achievement,
        getLayoutInflater(), stats));
    list.setOnItemClickListener(new ListItemClickListener(this, list));

    TextView title = (TextView) findViewById(R.id.achievement_name);
    title.setText(achievement.getName());

    TextView description = (TextView) findViewById(R.id.achievement_description);
    description.setText(achievement.getDescription());

    findViewById(R.id.back_button).setOnClickListener(
        new DetailsCloseClickListener(this));
    // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift between
    // complete and incomplete achievements.
    findViewById(R.id.achievement_completed_badge).setVisibility(
        achievement.isComplete() ? View.VISIBLE : View.INVISIBLE);
  }
}
