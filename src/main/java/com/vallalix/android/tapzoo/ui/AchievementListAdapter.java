/*
 * Base list adapter for achievements, kept sorted by AchievementComparator. It fills each row's
 * name and icon and leaves the rest to subclasses. Row views are inflated only when none is
 * recycled. Subclasses supply the row details and the icon name to load for each definition.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.util.ResourceManager;
import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.AchievementDefinition;

import java.util.List;

public abstract class AchievementListAdapter
        extends SortedListAdapter<Achievement> {

    private final LayoutInflater inflater;

    public AchievementListAdapter(List<Achievement> achievements,
            LayoutInflater inflater) {
        super(achievements, new AchievementComparator());
        this.inflater = inflater;
    }

    @Override
    public View getItemView(Achievement achievement, View v, ViewGroup parent) {
        // A recycled row is reused as it is. Only a null view inflates a new row, and it does so
        // without attaching it to a parent.
        if (v == null) {
            v = inflater.inflate(R.layout.achievement_list_item, null);
        }

        TextView name = (TextView)v.findViewById(R.id.name);
        name.setText(achievement.getName());

        bindDetails(v, achievement);

        ImageView i = (ImageView)v.findViewById(R.id.achievement_icon);
        ResourceManager.getInstance().loadImage(i, iconName(
                achievement.getDefinition()), true);
        return v;
    }

    /**
     * Fills the row's remaining fields. It is called after the name is set and before the icon
     * starts loading.
     */
    abstract void bindDetails(View v, Achievement achievement);

    /**
     * Returns the image name that ResourceManager loads into this row's icon view.
     */
    abstract String iconName(AchievementDefinition def);
}
