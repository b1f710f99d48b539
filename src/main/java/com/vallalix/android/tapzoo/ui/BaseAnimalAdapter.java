/*
 * Builds list rows for animal entries on top of PurchasableListAdapter. The inherited row view is
 * fetched first, then a harvest line and two status icons are filled in. Both getItemView
 * overloads cast the entry to AnimalType and route through getAnimalView, so every entry in the
 * list must be an AnimalType or the cast throws. Subclasses change rows by overriding
 * showHarvestInfo, getHarvestText or getDisplayName, and the owned count in the name is read from
 * the inherited limits grid.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalix.android.tapzoo.util.NumberFormatter;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CrossbreedingTable;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.ShopItem;
import com.vallalix.android.tappilyeverafter.R;

import java.util.Comparator;
import java.util.List;

public abstract class BaseAnimalAdapter extends PurchasableListAdapter {
    public BaseAnimalAdapter(
            List objects,
            LayoutInflater inflater,
            PlayerState player,
            GameGrid ownership,
            Comparator comparator) {
        super(objects, inflater, player, ownership, comparator);
    }

    /**
     * This method returns the item view of an animal.
     */
    public View getAnimalView(AnimalType model, View convertView, ViewGroup parent) {
        // The base row has to be built first because the lookups below search inside the view it
        // returns, which may be the recycled convertView.
        View itemView = super.getItemView(model, convertView, parent);

        TextView periodicHarvestText = (TextView) itemView.findViewById(R.id.periodic_harvest);
        periodicHarvestText.setText(getHarvestText(model));

        // INVISIBLE rather than GONE keeps the harvest line's space in the layout, so rows keep
        // the same height whether or not the line is shown.
        periodicHarvestText.setVisibility(showHarvestInfo(model) ? View.VISIBLE : View.INVISIBLE);

        View crossbreedIcon = itemView.findViewById(R.id.crossbreedable_icon);
        // GONE removes the icon and its space when the crossbreeding table lists no partner for
        // this animal.
        int visibility = CrossbreedingTable.getInstance().hasPartner(model)
                ? View.VISIBLE
                : View.GONE;
        crossbreedIcon.setVisibility(visibility);

        View limitedTimeOffer = itemView.findViewById(R.id.limited_time_offer_icon);
        limitedTimeOffer.setVisibility(model.hasOffer() ? View.VISIBLE : View.GONE);

        return itemView;

    }

    @Override
    public View getItemView(ShopItem entry, View convertView, ViewGroup parent) {
        // Both overloads go through getAnimalView, so a subclass that overrides it, as
        // BreedingListAdapter does, affects every path the list uses.
        return getAnimalView((AnimalType) entry, convertView, parent);
    }

    @Override
    public View getItemView(Object entry, View convertView, ViewGroup parent) {
        return getAnimalView((AnimalType) entry, convertView, parent);
    }

    /**
     * This method returns the display name of an animal, which is its name followed by the owned number.
     */
    @Override
    protected String getDisplayName(ShopItem entry) {
        // Casts and calls the AnimalType overload below, so subclasses only need to override the
        // typed version.
        return getDisplayName((AnimalType) entry);
    }

    /**
     * Produces text such as "Collect 50 coins and 10 xp every " followed by the formatted grow time.
     */
    protected String getHarvestText(AnimalType item) {
        return "Collect "
                + NumberFormatter.format(item.getHarvestMoney())
                + " " + Currency.coins.labels.plural
                + " and " + NumberFormatter.format(item.getHarvestExperience())
                + " xp every " + item.getFormattedGrowTime();
    }

    /**
     * Hook for subclasses; the base version always shows the harvest line.
     */
    protected boolean showHarvestInfo(AnimalType model) {
        return true;
    }

    protected String getDisplayName(AnimalType item) {
        // findCage is called twice, once to test and once to read the count. With 3 animals caged,
        // a name like "Lion" becomes "Lion  (3 Owned)" with two spaces; with no cage the bare name
        // is returned.
        String ownedText = limits.findCage(item) != null
                ? "  (" + limits.findCage(item).getAnimalCount() + " Owned)"
                : "";
        return item.getName() + ownedText;
    }
}
