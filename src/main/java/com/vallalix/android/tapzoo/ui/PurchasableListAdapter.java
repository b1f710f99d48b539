package com.vallalix.android.tapzoo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.ShopItem;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.NumberFormatter;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.util.Comparator;
import java.util.List;

/**
 * Contains common UI elements, parameterized on T.
 *
 * @param <T> The type of item that this list adapter deals with
 */
public class PurchasableListAdapter<T extends ShopItem> extends SortedListAdapter<T> {

    protected LayoutInflater inflater;
    protected final PlayerState player;
    /**
     * Used only to count how many copies of an item are already owned.
     */
    protected final GameGrid limits;

    public PurchasableListAdapter(List<T> items, LayoutInflater inflater,
            PlayerState player, GameGrid limits,
            Comparator<T> comparator) {
        super(items, comparator);
        this.inflater = inflater;
        this.player = player;
        this.limits = limits;
    }

    @Override
    public View getItemView(T item, View itemView, ViewGroup parent) {
        if (itemView == null) {
            // Rows are recycled: a non-null itemView already holds this layout and is rebound in
            // full below, so every branch must reset each view it touches.
            itemView = inflater.inflate(R.layout.purchasable_item_list_entry,
                    parent, false);
        }

        // A failed image load is reported but does not stop the row; the name and price are still
        // bound.
        try {
            bindImage(item, itemView);
        } catch (RuntimeException e) {
            ErrorReporter.report(e);
        }

        // Set the text label for the items
        bindRow(item, itemView);

        // Set the price of the item
        bindPrice(item, itemView);

        return itemView;
    }

    /**
     * Binds the name and then exactly one of the third-row lines.
     */
    private void bindRow(T item, View itemView) {
        TextView nameView = getNameView(itemView);
        String name = getDisplayName(item);
        nameView.setText(name);

        // Set the pitch text for the third, small line
        TextView pitchView3 = (TextView) itemView.findViewById(R.id.third_line_pitch);
        TextView warningView3 = (TextView) itemView.findViewById(R.id.third_line_warning);
        // The pitch and warning lines share the third row and exactly one of them is visible,
        // chosen by the same test that gates clicks in ItemClickFilter.
        if (isPurchasable(item)) {
            pitchView3.setVisibility(View.VISIBLE);
            warningView3.setVisibility(View.GONE);
            setPitchText(itemView, item);
        } else {
            pitchView3.setVisibility(View.GONE);
            warningView3.setVisibility(View.VISIBLE);
            warningView3.setText(getBlockedMessage(item));
        }
    }

    /**
     * Loads the item's image into the row's image view and shows the small
     * image view.
     *
     * @param itemView the row view holding the image view
     * @param imageUrl the image to display
     */
    protected void loadImage(View itemView, String imageUrl) {
        ImageView image = (ImageView) itemView.findViewById(R.id.purchasable_item_image);
        ResourceManager.getInstance().loadImage(image, imageUrl, true);
        // Restores the visibility that bindImage may have set to INVISIBLE on a recycled row.
        itemView.findViewById(R.id.small_purchasable_item_image).setVisibility(View.VISIBLE);
    }

    /**
     * Overridable; rows with a null price keep the price layout's space but show nothing in it.
     */
    protected void bindPrice(T item, View itemView) {
        CurrencyAmount price = getPrice(item);
        // INVISIBLE rather than GONE keeps the row's layout width, so names line up with priced
        // rows.
        if (price == null) {  // items without a price show no price
            itemView.findViewById(R.id.price_layout)
                .setVisibility(View.INVISIBLE);
        } else {
            itemView.findViewById(R.id.price_layout).setVisibility(View.VISIBLE);
            TextView priceAmountView
                = (TextView) itemView.findViewById(R.id.amount);

            // Kept as a long, so the font thresholds below also cover amounts past the int range.
            long amount = price.getAmount();
            priceAmountView.setText(NumberFormatter.format(amount));

            // Larger amounts get a smaller font so the formatted number fits: 999999 is shown at
            // 24, 1000000 at 22, 1000000000 and above at 20.
            if (amount < 1000000) {
                priceAmountView.setTextSize(24.0f);
            } else if (amount < 1000000000) {
                priceAmountView.setTextSize(22.0f);
            } else {
                priceAmountView.setTextSize(20.0f);
            }

            TextView currencyView = (TextView) itemView.findViewById(R.id.currency);
            // The plural label is used for every amount, including 1.
            currencyView.setText(price.getCurrency().labels.plural);
        }
    }

    /**
     * bindRow calls this only for purchasable items, after making the pitch line visible.
     */
    protected void setPitchText(View itemView, T item) {
        // Set the pitch text for the third, small line
        TextView pitchView3 = (TextView) itemView.findViewById(R.id.third_line_pitch);
        pitchView3.setText(getExperienceText(item));
    }

    /**
     * Determines if the item has a thumbnail path.
     *
     * @param item the item to display
     * @param itemView the view to load the image in, usually also holds other
     *        UI elements
     */
    protected void bindImage(T item, View itemView) {
        // A null thumbnail path hides the small image view; a recycled row would otherwise keep
        // the previous item's image.
        String thumbnailPath = item.getThumbnailPath();
        if (thumbnailPath == null) {
            // INVISIBLE rather than GONE keeps the image's space, so rows without thumbnails stay
            // aligned.
            itemView.findViewById(R.id.small_purchasable_item_image).setVisibility(View.INVISIBLE);
        } else {
            loadImage(itemView, thumbnailPath);
        }
    }

    /**
     * Overridable so a subclass can bind the name into a different view.
     */
    protected TextView getNameView(View itemView) {
        return (TextView) itemView.findViewById(R.id.purchasable_item_name);
    }

    /**
     * Gets the warning shown when the item can't be bought although it is
     * neither level-locked nor at its ownership limit.
     */
    protected String getSubtitle(T item) {
        // Empty by default, so the warning line is blank unless a subclass supplies a reason.
        return "";
    }

    protected String getMaxOwnedMessage(T item) {
        return "Max owned - Cannot purchase any more";
    }

    /**
     * A value of zero or less means no ownership limit; see isAvailable.
     */
    protected int getMaxOwned(T item) {
        return item.getMaxToPurchase();
    }

    protected int getOwnedCount(T item) {
        return countOwned(item);
    }

    protected String getExperienceText(T item) {
        // Empty for items that can't be bought, since the warning line is shown in that case.
        return isPurchasable(item)
                ? "Earn " + NumberFormatter.format(item.getExpReward())
                        + " experience from buying"
                : "";
    }

    /**
     * Any nonzero reward counts, negative ones included; a zero reward alone makes an item
     * unpurchasable.
     */
    protected boolean hasExperienceReward(T item) {
        return item.getExpReward() != 0;
    }

    protected CurrencyAmount getPrice(T item) {
        return item.getBuyPrice();
    }

    protected String getDisplayName(T item) {
        return item.getName();
    }

    /**
     * An item is clickable only when unlocked, under its ownership limit and carrying a nonzero
     * experience reward, checked in that order.
     */
    boolean isPurchasable(T item) {
        if (item.isLockedFor(player)) {
            return false;
        }
        if (!isAvailable(item)) {
            return false;
        }
        return hasExperienceReward(item);
    }

    /**
     * Looks only at the ownership limit, not at the lock or the reward.
     */
    public boolean isAvailable(T item) {
        // Example: limit 3 with 3 owned is unavailable; limit 0 is always available.
        return getMaxOwned(item) <= 0
                || getOwnedCount(item) < getMaxOwned(item);
    }

    /**
     * Overridable, so a subclass can count owned copies somewhere other than the grid.
     */
    protected int countOwned(T item) {
        return limits.countOf(item);
    }

    /**
     * Checks run in the same order as isPurchasable, so the message names the first rule that
     * blocks the item.
     */
    String getBlockedMessage(T item) {
        // For example, a required level of 5 gives "Experience Level 5 required".
        if (item.isLockedFor(player)) {
            return "Experience Level " + item.getRequiredLevel() + " required";
        } else if (!isAvailable(item)) {
            return getMaxOwnedMessage(item);
        } else {
            // Also reached when the only blocker is a zero experience reward, since that check is
            // not repeated here.
            return getSubtitle(item);
        }
    }
}
