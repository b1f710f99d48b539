package com.vallalix.android.tapzoo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.vallalix.android.tapzoo.views.ViewHolders;
import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.AchievementDefinition;
import com.vallalix.android.tappilyeverafter.R;

import java.util.List;

/**
 * Adapter for achievement progress rows; it only changes how progress is drawn and which icon is
 * used.
 */
public class ProgressItemAdapter extends AchievementListAdapter {

    public ProgressItemAdapter(List<Achievement> objects, LayoutInflater inflater) {
        super(objects, inflater);
    }

    @Override
    void bindDetails(View convertView, Achievement progressItem) {
        // An unlockable item hides its progress bar and shows the complete button; otherwise the
        // bar value is set and the bar is shown instead of the complete button.
        if (progressItem.isUnlockable()) {
            ViewHolders.of(convertView).findView(R.id.progress_bar_view).hide();
            ViewHolders.of(convertView).findView(R.id.complete_button).show();
        } else {
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            progressBar.setProgress(progressItem.getProgress());
            ViewHolders.of(convertView).findView(R.id.progress_bar_view).show();
            ViewHolders.of(convertView).findView(R.id.complete_button).hide();
        }
    }

    /**
     * Progress rows always use the normal image.
     */
    @Override
    public String iconName(AchievementDefinition progressInfo) {
        return progressInfo.getNormalImage();
    }
}
