package com.vallalix.android.tapzoo.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;
import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.Countdown;
import com.vallalix.android.tapzoo.model.CrossbreedingCombination;
import com.vallalix.android.tapzoo.model.CrossbreedingTable;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoost;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ReportedException;
import com.vallalix.android.tapzoo.util.ResourceManager;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * The outermost view to manage the current state of a single crossbreeding
 * slot.
 *
 */
public class CrossbreedingDialog extends BackKeyDialog {
    final com.vallalix.android.tapzoo.model.PlayerState dataStore;
    com.vallalix.android.tapzoo.model.BreedingSlot getCrossbreedSlot() {
        // Looked up on each call rather than cached, so it always reflects the current table for
        // this slotIndex.
        return dataStore.getCrossbreedSlotCostTable().getSlot(slotIndex);
    }
    final com.vallalix.android.tapzoo.iap.StorePurchases iapManager;
    com.vallalix.android.tapzoo.model.TimedBoost slotState;
    final com.vallalix.android.tapzoo.scene.GameScene netManager;

    final ZooActivity activity;

    private com.vallalix.android.tapzoo.model.AbstractTickable eggTimer;

    final int slotIndex;

    public CrossbreedingDialog(final ZooActivity activity,
            PlayerState dataStore, TimedBoost slotState,
            StorePurchases iapManager,
            final com.vallalix.android.tapzoo.scene.GameScene netManager,
            final int slotIndex,
            final Runnable onUpdated) {
        super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.dataStore = dataStore;
        this.slotState = slotState;
        this.iapManager = iapManager;
        this.netManager = netManager;
        this.onUpdated = onUpdated;
        // Content is set in the constructor, so findViewById works before onCreate.
        setContentView(R.layout.crossbreeding_dialog);
        this.slotIndex = slotIndex;
    }

    public com.vallalix.android.tapzoo.model.CrossbreedSlotCostTable getPlayerData() {
        return dataStore.getCrossbreedSlotCostTable();
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public CrossbreedingDialog(final ZooActivity activity, PlayerState ds,
            TimedBoost ps, StorePurchases iapManager,
            final com.vallalix.android.tapzoo.scene.GameScene netManager2,
            final Runnable onUpdated) {
        // Defaults to the first slot, index 0.
        this(activity, ds, ps, iapManager, netManager2, 0 ,onUpdated);
    }

    private String buildCrossbreedTitle(final AnimalType crossbreedChoice,
            final com.vallalix.android.tapzoo.model.PlayerState playerData) {
        return PurchaseDialogBuilder.buildPurchaseMessage(playerData,
                "Crossbreeding", crossbreedChoice.getDisplayName(
                        netManager.getGameGrid()),
                crossbreedChoice.getBuyPrice());
    }

    private void bindSlotClick(final View slotSelector,
            ItemSelectionHandler myHandler) {
        slotSelector.setOnClickListener(
                new ItemActionClickListener(this, myHandler));

    }

    private void showEmptySlots(final ImageView captionIcon,
            final ImageView eggIcon) {
        // Only the left icon is drawn; the right keeps whatever was shown before.
        showAnimalIcon(captionIcon, selectedLeft);
        eggIcon.setImageResource(R.drawable.tap_to_select);
    }

    private void showSlotsState(final ImageView captionIcon,
            final ImageView eggIcon,
            final View tapToCrossbreed2, final ImageView crossbreedingEgg) {
        if (getCrossbreedSlot().hasItem()) {
            final Countdown countdown = getCrossbreedSlot().getItem();
            // Shows the offspring's image once it is finished or already in the grid; otherwise a
            // question mark hides it.
            if (countdown.isFinished()
                    || activity.getGameGrid().findCage(
                    countdown.getDefinition()) != null) {
                loadIcon(crossbreedingEgg,
                        getCrossbreedSlot().getItem()
                        .getDefinition().getThumbnailPath());
            } else {
                crossbreedingEgg.setImageResource(R.drawable.question_mark);
            }

            crossbreedingEgg.setVisibility(View.VISIBLE);
            tapToCrossbreed2.setVisibility(View.GONE);
            crossbreedingEgg.setOnClickListener(
                    new CrossbreedClickListener2(this));
            findViewById(R.id.crossbreed_place_in_zoo)
            .setOnClickListener(new ExpeditedCrossbreedClickListener(this));
            findViewById(R.id.crossbreeding_animal_selection_box_1)
            .setVisibility(View.GONE);
            findViewById(R.id.crossbreeding_animal_selection_box_2)
            .setVisibility(View.GONE);
        } else {
            // allow player to choose from two options

            showAnimalIcon(captionIcon, selectedLeft);
            showAnimalIcon(eggIcon, selectedRight);

            crossbreedingEgg.setVisibility(View.GONE);
            tapToCrossbreed2.setVisibility(View.VISIBLE);
        }
    }

    private void showAnimalIcon(final ImageView target, final AnimalType item) {
        loadIcon(target, item.getThumbnailPath());
    }

    private void loadIcon(final ImageView target, final String path) {
        ResourceManager.getInstance().loadImage(target, path, true);
    }

    /*
     * Replaces any running egg timer with one that keeps the countdown text
     * up to date.
     */
    private void startEggTimer(final Countdown animals) {
        final TextView finishes = (TextView)
        findViewById(R.id.crossbreed_egg_timer);

        // Removes the old timer first so two timers never update the same text.
        WallClock.getInstance().removeTickable(eggTimer);

        eggTimer = new CountdownTextUpdater(this, finishes, animals);
        // Advancing by zero fills the text at once instead of waiting for the first tick.
        eggTimer.advance(0);
        WallClock.getInstance().addTickable(eggTimer);

        finishes.setVisibility(getCrossbreedSlot().isReady()
                ? View.GONE : View.VISIBLE);

    }

    private void openUnlockDialog(final CurrencyAmount price) {
        new PurchaseDialogBuilder(activity, buildUnlockTitle(price),
                dataStore, slotState, iapManager).open();
    }

    private String buildUnlockTitle(final CurrencyAmount price) {
        return PurchaseDialogBuilder.buildPurchaseMessage(dataStore,
                "Unlocking", "crossbreeding slot", price);
    }

    private void showPlaceholders(final ImageView captionIcon,
            final ImageView eggIcon) {
        captionIcon.setImageResource(R.drawable.tap_to_select);
        // Clears the right image because any left change resets the right animal.
        eggIcon.setImageDrawable(null);
    }

    private void confirmUnlock(final CurrencyAmount price) {
        final String message = "Would you like to unlock this crossbreeding slot for "
                + price.getAmount()
                + " "
                + price.getCurrency().labels.displayName + "?";

        final AlertDialog.Builder display = new KeyAwareAlertBuilder(getContext());
        display.setMessage(message);
        display.setPositiveButton(android.R.string.yes,
                new UnlockConfirmListener(this));
        // A null listener makes No just close the dialog.
        display.setNegativeButton(android.R.string.no, null);
        display.show();
    }

    /**
     * The selected parent animals.
     */
    AnimalType selectedLeft;
    AnimalType selectedRight;

    private final Runnable onUpdated;

    /**
     * Restores the parents and the egg timer of an egg already in the slot.
     */
    private void restoreSelection() {
        if (getCrossbreedSlot().hasItem()) {
            final Countdown animals = getCrossbreedSlot().getItem();
            final CrossbreedingCombination cc =
                CrossbreedingTable.getInstance()
                    .findCombinationByOffspring(animals.getDefinition());
            // setLeftAnimal clears the right one, so the left must be set before the right. A null
            // cc throws here if the offspring has no combination.
            setLeftAnimal(cc.getParentA());
            setRightAnimal(cc.getParentB());
            startEggTimer(animals);
        }
    }

    private void bindCrossbreedButton() {
        findViewById(R.id.tap_to_crossbreed).setOnClickListener(
                new CrossbreedClickListener(this));
    }

    /**
     * Stops the tick and hides the countdown, then redraws the slot.
     */
    final void resetEggTimer() {
        showPlaceButton();
        final TextView finishes = (TextView)
                findViewById(R.id.crossbreed_egg_timer);
        finishes.setVisibility(View.GONE);
        WallClock.getInstance().removeTickable(eggTimer);

        refreshView();
    }

    private void bindLeftSelector() {
        final View slotSelector = findViewById(R.id.left_animal_selection_box);
        bindSlotClick(slotSelector, new NullItemSelectionHandler(this));
    }

    final void bindRightSelector() {
        final View slotSelector = findViewById(R.id.right_animal_selection_box);
        slotSelector.setVisibility(View.VISIBLE);
        bindSlotClick(slotSelector, new CurrentItemSelectionHandler(this));

    }

    private void bindLockButton() {
        final View lock = findViewById(R.id.crossbreeding_lock);
        lock.setOnClickListener(new ShowDetailsClickListener(this));
    }

    final void onSlotTapped() {
        final CurrencyAmount price = getPlayerData().getNextSlotCost();
        // Affordable unlocks ask for confirmation; otherwise the purchase dialog opens.
        if (dataStore.canAfford(price)) {
            confirmUnlock(price);
        } else {
            openUnlockDialog(price);
        }
    }

    private void bindNavButtons() {
        findViewById(R.id.crossbreeding_nav_left)
            .setOnClickListener(new PreviousPageClickListener(this));
        findViewById(R.id.crossbreeding_nav_right)
            .setOnClickListener(new NextPageClickListener(this));
        updateNavVisibility();

    }

    private void updateNavVisibility() {
        final View right = findViewById(R.id.crossbreeding_nav_right);
        final View left = findViewById(R.id.crossbreeding_nav_left);
        left.setVisibility(View.INVISIBLE);
        right.setVisibility(View.INVISIBLE);
        if (slotIndex > 0) {
            left.setVisibility(View.VISIBLE);
        }
        // Example: with 3 slots, index 2 shows no right arrow and index 0 no left arrow.
        if (slotIndex < getPlayerData().getSlots().size() - 1) {
            right.setVisibility(View.VISIBLE);
        }
    }

    final void showSelectionBoxes() {
        findViewById(R.id.crossbreeding_lock).setVisibility(View.INVISIBLE);
        findViewById(R.id.crossbreeding_animal_selection_box_1)
                .setVisibility(View.VISIBLE);
        findViewById(R.id.crossbreeding_animal_selection_box_2)
                .setVisibility(View.VISIBLE);
    }

    private void hideSelectionBoxes() {
        findViewById(R.id.crossbreeding_lock).setVisibility(View.VISIBLE);
        findViewById(R.id.crossbreeding_animal_selection_box_1)
                .setVisibility(View.INVISIBLE);
        findViewById(R.id.crossbreeding_animal_selection_box_2)
                .setVisibility(View.INVISIBLE);
    }

    final void refreshView() {
        final BreedingSlot slot = getCrossbreedSlot();
        // While busy the egg timer restarts on every refresh.
        if (slot.isBusy()) {
            startEggTimer(slot.getItem());
        } else if (slot.isReady()) {
            showPlaceButton();
        }

        /*
         * Show the selection boxes if possible (not locked).
         */
        if (slot.isLocked()) {
            hideSelectionBoxes();
        } else {
            showSelectionBoxes();
        }

        updateSelectionViews();

        updateNavVisibility();

        updateSlotNumber();
    }

    private void showPlaceButton() {
        findViewById(R.id.crossbreed_place_in_zoo).setVisibility(View.VISIBLE);
    }

    private void updateSelectionViews() {
        // update the views
        final ImageView captionIcon = (ImageView)
        findViewById(R.id.left_animal_selection_box);
        final ImageView eggIcon = (ImageView)
        findViewById(R.id.right_animal_selection_box);
        final View tapToCrossbreed2 = findViewById(R.id.tap_to_crossbreed);
        final ImageView crossbreedingEgg = (ImageView)
        findViewById(R.id.crossbreeding_egg);
        // Both are hidden first; only showSlotsState makes one visible again.
        tapToCrossbreed2.setVisibility(View.GONE);
        crossbreedingEgg.setVisibility(View.GONE);
        // Checks left before right: an empty left means placeholders whatever the right holds.
        if (hasNoLeftAnimal()) {
            /*
             * Show placeholders for both since set and clearing the left
             * animal clears the right animal.
             */
            showPlaceholders(captionIcon, eggIcon);
        } else if (hasNoRightAnimal()) {
            showEmptySlots(captionIcon, eggIcon);
        } else {
            showSlotsState(captionIcon, eggIcon,
                    tapToCrossbreed2, crossbreedingEgg);
        }
    }

    final void confirmPlaceInKingdom() {
        final AnimalType offspring = getCrossbreedSlot().getItem().getDefinition();

        final AlertDialog.Builder display = new KeyAwareAlertBuilder(getContext());

        final String message = "Do you want to place this "
            + offspring.getName() + " in your kingdom?";
        display.setMessage(message);
        display.setPositiveButton(android.R.string.yes,
                new PurchaseConfirmListener(this, offspring));
        display.setNegativeButton(android.R.string.no, null);
        display.show();
    }

    private boolean hasNoRightAnimal() {
        return selectedRight == null;
    }

    private boolean hasNoLeftAnimal() {
        return selectedLeft == null;
    }

    final void runOnGlThread() {
        GLResourceHelper.sharedHelper()
            .perform(new ExpeditedCrossbreedTask(this));
    }

    private void bindBackButton() {
        findViewById(R.id.crossbreeding_back_button).setOnClickListener(
                new DismissClickListener(this));
    }

    final CurrencyAmount computeBreedCost() {
        final Countdown countdown = getCrossbreedSlot().getItem();
        final AnimalType offspring = countdown.getDefinition();
        final long remaining = countdown.getRemainingTime();
        final long duration = offspring.getBreedingTimeMillis();
        // Cost is prorated by remaining time against the full breeding time, e.g. 30 of 60 minutes
        // remaining.
        return offspring.getExpediteCost().prorate(remaining, duration);
    }

    private void updateSlotNumber() {
        final ImageView slotLabel = (ImageView)
        findViewById(R.id.crossbreeding_slot_number);
        // Only indexes 0 to 7 have labels; other indexes leave the image unchanged.
        switch (slotIndex) {
        case 0:
            slotLabel.setImageResource(R.drawable.one);
            break;
        case 1:
            slotLabel.setImageResource(R.drawable.two);
            break;
        case 2:
            slotLabel.setImageResource(R.drawable.three);
            break;
        case 3:
            slotLabel.setImageResource(R.drawable.four);
            break;
        case 4:
            slotLabel.setImageResource(R.drawable.five);
            break;
        case 5:
            slotLabel.setImageResource(R.drawable.six);
            break;
        case 6:
            slotLabel.setImageResource(R.drawable.seven);
            break;
        case 7:
            slotLabel.setImageResource(R.drawable.eight);
            break;
        }
    }

    final void reopenWithSlot(final int index) {
        new CrossbreedingDialog(activity,
                dataStore, slotState, iapManager, netManager, index,
                onUpdated)
        .show();

        // Dismissal is posted, so the new dialog is shown before this one closes.
        ZooActivity.runOnMain(new DismissRunnable(this));
    }

    final void beginCrossbreed(final AnimalType crossbreedChoice) {
        netManager.runClosePanel();
        new CrossbreedResultHandler(this, netManager)
                .tryBreed(crossbreedChoice, null, this, onUpdated);
    }

    final void setLeftAnimal(AnimalType animal) {
        this.selectedLeft = animal;
        this.selectedRight = null;
        // Changing the left parent always clears the right, since the pair must be chosen again.
        refreshView();
    }

    final void setRightAnimal(AnimalType animal) {
        this.selectedRight = animal;
        refreshView();
    }

    void offerExpedite() {
        AnimalType offspring = null;
        // Any NullPointerException while building the offer closes this dialog and is reported,
        // with the offspring if it was found.
        try {
            offspring = getCrossbreedSlot().getItem().getDefinition();
            new KeyAwareAlertBuilder(getContext())
                    .setMessage("Instantly finish cross breeding " + selectedLeft
                            + " with " + selectedRight + " to produce a "
                            + offspring.getDisplayName(netManager.getGameGrid())
                            + " for " + computeBreedCost() + "?")
                    .setPositiveButton(android.R.string.yes,
                            new InstantFinishDialogListener(this))
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        } catch (NullPointerException e) {
            dismiss();
            ErrorReporter.report(new ReportedException(
                    "something blowed up in the offer to expedite crossbreeding button; child="
                            + offspring, e));
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindBackButton();

        bindLockButton();
        bindNavButtons();
        bindCrossbreedButton();
        // Only the left selector is bound here; the right selector is bound elsewhere.
        bindLeftSelector();
        // Restores parents before the first refresh so an existing egg is shown at once.
        restoreSelection();
        refreshView();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters the timer so the clock stops updating a view that is no longer visible.
        WallClock.getInstance().removeTickable(eggTimer);
    }

    protected void attemptCrossbreed(final AnimalType target) {
        final CurrencyAmount price = target.getBuyPrice();

        // Unaffordable prices open the purchase dialog and start nothing.
        if (!dataStore.canAfford(price)) {
            new PurchaseDialogBuilder(activity,
                    buildCrossbreedTitle(target, dataStore),
                    dataStore, slotState, activity.getPurchases())
            .open();
        } else {
            /*
             * Start the egg for the player and deduct the cost, then update
             * the view.
             */
            getCrossbreedSlot().setItem(new Countdown(target));
            // The egg is started before the cost is spent, and the notification is scheduled after
            // the view refreshes.
            dataStore.spend(price);
            AnalyticsTracker.getInstance().logDelete(
                    target.getName(), price);
            refreshView();

            // schedule notification
            DelayedNotificationAlarm.scheduleCrossbreedingAlarm(getContext(),
                getCrossbreedSlot(), getSlotIndex());
        }
    }
}
