/*
 * Full-screen dialog that lists either a profile's available or its completed achievements,
 * switched by a toggle button. The shared state is showingCompleted: the toggle listener flips it
 * and calls refresh, which swaps the title and toggle images and starts a LoadAchievementsTask.
 * That task reads the flag to pick the list and the empty-message wording. Views exist only once
 * onCreate has set the content view, so setup and refresh must run after that.
 */
package com.vallalix.android.tapzoo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.AchievementManager;

public class AchievementsDialog extends BackKeyDialog {
    final ZooActivity activity;
    final AchievementManager profile;
    /**
     * Starts false, so the dialog opens on the available achievements.
     */
    boolean showingCompleted;

    public AchievementsDialog(ZooActivity activity, AchievementManager profile) {
        super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.profile = profile;
    }

    private void setupList() {
        ListView achievementsList = (ListView)findViewById(
                R.id.achievements_list);
        achievementsList.setOnItemClickListener(
                new AchievementItemClickListener(this, achievementsList));
        refresh();
    }

    private void setupBackButton() {
        View backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new CloseClickListener(this));
    }

    private void setupToggleButton() {
        ImageButton toggleButton = (ImageButton)findViewById(
                R.id.toggle_achievements);
        toggleButton.setOnClickListener(new ToggleClickListener(this));
    }

    /**
     * Reloads the list for the current flag. The toggle always shows the image of the other mode:
     * while completed achievements are listed, it shows the active-achievements image.
     */
    final void refresh() {
        View title = findViewById(R.id.title_bar);
        ImageButton toggleButton = (ImageButton)findViewById(
                R.id.toggle_achievements);
        ListView list = (ListView)findViewById(R.id.achievements_list);
        if (showingCompleted) {
            title.setBackgroundResource(R.drawable.completedachievements_1);
            toggleButton.setImageResource(R.drawable.activeachievements_copy);
        } else {
            title.setBackgroundResource(R.drawable.activeachievements_1);
            toggleButton.setImageResource(R.drawable.completed_achievements);
        }

        // Each call starts a new task. The adapter is built in doInBackground and set on the list
        // in onPostExecute on the UI thread.
        new LoadAchievementsTask(this, list).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achievements_dialog);

        // setupList calls refresh, so the first load of the list starts here.
        setupList();
        setupBackButton();
        setupToggleButton();
    }
}
