/*
 * Builds the achievement adapter for an AchievementsDialog on a background thread and installs it
 * on the list back on the UI thread. The dialog's showingCompleted flag is read both while
 * building and while showing. It picks completed or available achievements and the wording of the
 * empty message.
 */
package com.vallalix.android.tapzoo.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalix.android.tappilyeverafter.R;

class LoadAchievementsTask
        extends AsyncTask<Void, Void, AchievementListAdapter> {
    final AchievementsDialog dialog;
    final ListView list;

    LoadAchievementsTask(AchievementsDialog dialog, ListView list) {
        this.dialog = dialog;
        this.list = list;
    }

    protected void showList(AchievementListAdapter adapter) {
        list.setAdapter(adapter);
        // The empty message is shown for an empty list and hidden again for a non-empty one.
        TextView text = (TextView)dialog.findViewById(
                R.id.message_no_achievements);
        if (adapter.getCount() == 0) {
            // For example, an empty completed list reads "There are no completed achievements."
            text.setText("There are no " + (dialog.showingCompleted
                    ? "completed" : "active") + " achievements.");
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
        }
    }

    /**
     * Completed achievements get a CompletedItemsAdapter and available ones a ProgressItemAdapter.
     * Both use the dialog's layout inflater for their rows.
     */
    protected AchievementListAdapter buildList(Void... params) {
        AchievementListAdapter adapter;
        if (dialog.showingCompleted) {
            adapter = new CompletedItemsAdapter(
                    dialog.profile.getCompletedAchievements(),
                    dialog.getLayoutInflater());
        } else {
            adapter = new ProgressItemAdapter(
                    dialog.profile.getAvailableAchievements(),
                    dialog.getLayoutInflater());
        }
        return adapter;
    }

    @Override
    protected AchievementListAdapter doInBackground(Void... params) {
        return buildList(params);
    }

    @Override
    protected void onPostExecute(AchievementListAdapter result) {
        showList(result);
    }
}
