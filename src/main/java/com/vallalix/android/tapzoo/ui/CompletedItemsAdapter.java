/*
 * Achievement list adapter for finished achievements. Every row has its progress bar and complete
 * button hidden. The icon always uses the achievement's complete image.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.AchievementDefinition;
import com.vallalix.android.tapzoo.views.ViewHolders;

import java.util.List;

public class CompletedItemsAdapter extends AchievementListAdapter {

    public CompletedItemsAdapter(final List<Achievement> list,
            final LayoutInflater inflater) {
        super(list, inflater);
    }

    @Override
    void bindDetails(final View view, final Achievement item) {
        // Progress and completion controls have nothing to show for an achievement that is already
        // complete, so both are hidden in each row.
        ViewHolders.of(view).findView(R.id.progress_bar_view).hide();
        ViewHolders.of(view).findView(R.id.complete_button).hide();
    }

    @Override
    public String iconName(final AchievementDefinition a) {
        return a.getCompleteImage();
    }
}
