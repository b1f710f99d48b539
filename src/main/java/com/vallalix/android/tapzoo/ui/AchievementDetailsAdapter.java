/*
 * Builds one list row per requirement of an achievement. Each row shows progress against the
 * target, the requirement's description, an icon and a take-me-there button. The base adapter gets
 * the achievement's requirements and a requirement comparator, so rows come out in that
 * comparator's order. Every row reads its figures from the stats source given at construction,
 * paired with the achievement.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.Requirement;
import com.vallalix.android.tapzoo.util.RequirementComparator;
import com.vallalix.android.tapzoo.util.ResourceManager;

public class AchievementDetailsAdapter
        extends SortedListAdapter<Requirement> {

    private final Achievement achievement;
    private final LayoutInflater inflater;
    /**
     * Source of progress figures, passed with the achievement to every progress, target, met and
     * not-met check below.
     */
    private final com.vallalix.android.tapzoo.model.AchievementStats progressSource;

    public AchievementDetailsAdapter(final Achievement achievement,
            final LayoutInflater inflater,
            final com.vallalix.android.tapzoo.model.AchievementStats progressSource) {
        super(achievement.getRequirements(),
                new RequirementComparator<Requirement>());
        this.achievement = achievement;
        this.inflater = inflater;
        this.progressSource = progressSource;
    }

    @Override
    public View getItemView(final Requirement item, final View convertView,
            final ViewGroup parent) {
        // A new row is inflated on every call and no parent root is passed, so each row starts
        // from the plain layout.
        final View view = inflater.inflate(
                R.layout.achievement_details_list_item,
                null);

        ((TextView) view.findViewById(R.id.completeness_indicator)).setText(
                "Progress: " + item.getProgress(progressSource, achievement) + "/"
                        + item.getTarget(progressSource));
        ((TextView) view.findViewById(R.id.description)).setText(
                item.getDescription());

        final ImageView icon = (ImageView) view
                .findViewById(R.id.achievement_icon);
        // The icon image belongs to the achievement, not the requirement: a met requirement shows
        // the achievement's complete image, an unmet one its normal image.
        final String filePath = item.isMet(progressSource, achievement) ? achievement
                .getDefinition().getCompleteImage() : achievement.getDefinition()
                .getNormalImage();
        ResourceManager.getInstance().loadImage(icon, filePath,
                true);
        // The button is visible only while the requirement reports not met; GONE rather than
        // INVISIBLE lets the row collapse the space it would take.
        view.findViewById(R.id.take_me_there_button).setVisibility(
                item.isNotMet(progressSource, achievement)
                    ? View.VISIBLE : View.GONE);
        return view;
    }
}
