/*
 * Full-screen dialog for one crossbreeding slot, chosen by index in the player's slot cost table.
 * It covers unlocking the slot, choosing two parents, paying to start an egg, tracking its
 * countdown, expediting it and placing the offspring. onCreate binds each widget once, and
 * refreshView then redraws everything from the slot's state (locked, busy, ready) and the two
 * selected parents. Setting the left parent clears the right, so the right is only ever set
 * alongside a left. An egg timer registered with the wall clock keeps the countdown text current
 * and is removed on stop or reset; moving to another slot opens a new dialog and dismisses this
 * one.
 */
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
    /**
     * Looks the slot up again on every call, so each caller sees the current state in the player
     * data.
     */
    com.vallalix.android.tapzoo.model.BreedingSlot getCrossbreedSlot() {
        return dataStore.getCrossbreedSlotCostTable().getSlot(slotIndex);
    }
    final com.vallalix.android.tapzoo.iap.StorePurchases iapManager;
    com.vallalix.android.tapzoo.model.TimedBoost boost;
    final com.vallalix.android.tapzoo.scene.GameScene scene;

    final ZooActivity activity;

    /**
     * The countdown updater currently registered with the wall clock; null until the first egg
     * timer starts, and replaced by each startEggTimer call.
     */
    private com.vallalix.android.tapzoo.model.AbstractTickable eggTimer;

    /**
     * Zero-based slot position; index 0 is drawn as "one", and indices 0 to 7 have a label image.
     */
    final int slotIndex;

    public CrossbreedingDialog(final ZooActivity activity,
            PlayerState dataStore, TimedBoost boost,
            StorePurchases iapManager,
            final com.vallalix.android.tapzoo.scene.GameScene scene,
            final int slotIndex,
            final Runnable onUpdated) {
        super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.dataStore = dataStore;
        this.boost = boost;
        this.iapManager = iapManager;
        this.scene = scene;
        this.onUpdated = onUpdated;
        // The layout is set in the constructor, so the views are already in place when onCreate
        // binds them.
        setContentView(R.layout.crossbreeding_dialog);
        this.slotIndex = slotIndex;
    }

    public com.vallalix.android.tapzoo.model.CrossbreedSlotCostTable getSlotCostTable() {
        return dataStore.getCrossbreedSlotCostTable();
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public CrossbreedingDialog(final ZooActivity activity, PlayerState dataStore,
            TimedBoost boost, StorePurchases iapManager,
            final com.vallalix.android.tapzoo.scene.GameScene scene,
            final Runnable onUpdated) {
        // Opens the first slot, index 0.
        this(activity, dataStore, boost, iapManager, scene, 0 ,onUpdated);
    }

    private String buildCrossbreedTitle(final AnimalType crossbreedChoice,
            final com.vallalix.android.tapzoo.model.PlayerState playerData) {
        return PurchaseDialogBuilder.buildPurchaseMessage(playerData,
                "Crossbreeding", crossbreedChoice.getDisplayName(
                        scene.getGameGrid()),
                crossbreedChoice.getBuyPrice());
    }

    private void bindSlotClick(final View slotSelector,
            ItemSelectionHandler handler) {
        slotSelector.setOnClickListener(
                new ItemActionClickListener(this, handler));

    }

    /**
     * Left parent chosen but no right yet: the left shows its thumbnail and the right a
     * tap-to-select prompt.
     */
    private void showEmptySlots(final ImageView leftIcon,
            final ImageView rightIcon) {
        showAnimalIcon(leftIcon, selectedLeft);
        rightIcon.setImageResource(R.drawable.tap_to_select);
    }

    private void showSlotsState(final ImageView leftIcon,
            final ImageView rightIcon,
            final View tapToCrossbreed, final ImageView crossbreedingEgg) {
        // With an egg in the slot, the egg view replaces the crossbreed button and both selection
        // boxes are hidden.
        if (getCrossbreedSlot().hasItem()) {
            final Countdown countdown = getCrossbreedSlot().getItem();
            // The offspring's thumbnail shows once the egg has finished or the grid already has a
            // cage for that animal; an unfinished egg of an animal with no cage shows a question
            // mark.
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
            tapToCrossbreed.setVisibility(View.GONE);
            crossbreedingEgg.setOnClickListener(
                    new CrossbreedEggClickListener(this));
            findViewById(R.id.crossbreed_place_in_zoo)
            .setOnClickListener(new PlaceInZooClickListener(this));
            findViewById(R.id.crossbreeding_animal_selection_box_1)
            .setVisibility(View.GONE);
            findViewById(R.id.crossbreeding_animal_selection_box_2)
            .setVisibility(View.GONE);
        } else {
            // allow player to choose from two options

            showAnimalIcon(leftIcon, selectedLeft);
            showAnimalIcon(rightIcon, selectedRight);

            crossbreedingEgg.setVisibility(View.GONE);
            tapToCrossbreed.setVisibility(View.VISIBLE);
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
    private void startEggTimer(final Countdown countdown) {
        final TextView finishes = (TextView)
        findViewById(R.id.crossbreed_egg_timer);

        // The old updater is removed before a new one is made, so only one updater ticks for this
        // dialog.
        WallClock.getInstance().removeTickable(eggTimer);

        eggTimer = new CountdownTextUpdater(this, finishes, countdown);
        // advancing by zero fills in the text at once instead of waiting for the first wall clock
        // tick.
        eggTimer.advance(0);
        WallClock.getInstance().addTickable(eggTimer);

        // Timer text is hidden once the slot reports ready.
        finishes.setVisibility(getCrossbreedSlot().isReady()
                ? View.GONE : View.VISIBLE);

    }

    private void openUnlockDialog(final CurrencyAmount price) {
        new PurchaseDialogBuilder(activity, buildUnlockTitle(price),
                dataStore, boost, iapManager).open();
    }

    private String buildUnlockTitle(final CurrencyAmount price) {
        return PurchaseDialogBuilder.buildPurchaseMessage(dataStore,
                "Unlocking", "crossbreeding slot", price);
    }

    /**
     * No left parent: the left prompts for a choice and the right stays blank, since the right
     * cannot be picked first.
     */
    private void showPlaceholders(final ImageView leftIcon,
            final ImageView rightIcon) {
        leftIcon.setImageResource(R.drawable.tap_to_select);
        rightIcon.setImageDrawable(null);
    }

    private void confirmUnlock(final CurrencyAmount price) {
        // The currency's plural label is used whatever the amount.
        final String message = "Would you like to unlock this crossbreeding slot for "
                + price.getAmount()
                + " "
                + price.getCurrency().labels.plural + "?";

        final AlertDialog.Builder display = new KeyAwareAlertBuilder(getContext());
        display.setMessage(message);
        display.setPositiveButton(android.R.string.yes,
                new UnlockConfirmListener(this));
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
        // With no egg in the slot nothing is restored and both parents stay null.
        if (getCrossbreedSlot().hasItem()) {
            final Countdown countdown = getCrossbreedSlot().getItem();
            // The combination is found from the offspring, and its two parents are set left then
            // right, because setting the left clears the right.
            final CrossbreedingCombination cc =
                CrossbreedingTable.getInstance()
                    .findCombinationByOffspring(countdown.getDefinition());
            setLeftAnimal(cc.getParentA());
            setRightAnimal(cc.getParentB());
            startEggTimer(countdown);
        }
    }

    private void bindCrossbreedButton() {
        findViewById(R.id.tap_to_crossbreed).setOnClickListener(
                new CrossbreedClickListener(this));
    }

    /**
     * Shows the place button, hides the timer text, unregisters the updater and redraws the whole
     * view.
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
        lock.setOnClickListener(new CrossbreedLockClickListener(this));
    }

    /**
     * Unlocking asks for confirmation when the player can pay the next slot cost; otherwise a
     * purchase dialog opens for that price.
     */
    final void onSlotTapped() {
        final CurrencyAmount price = getSlotCostTable().getNextSlotCost();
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

    /**
     * Both arrows are hidden first and then shown as allowed: with 3 slots, index 0 shows only
     * right, index 1 both, index 2 only left.
     */
    private void updateNavVisibility() {
        final View right = findViewById(R.id.crossbreeding_nav_right);
        final View left = findViewById(R.id.crossbreeding_nav_left);
        left.setVisibility(View.INVISIBLE);
        right.setVisibility(View.INVISIBLE);
        if (slotIndex > 0) {
            left.setVisibility(View.VISIBLE);
        }
        if (slotIndex < getSlotCostTable().getSlots().size() - 1) {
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

    /**
     * Redraw order: egg timer or place button, lock or selection boxes, parent and egg views, nav
     * arrows, slot number.
     */
    final void refreshView() {
        final BreedingSlot slot = getCrossbreedSlot();
        // A busy slot starts a timer on every refresh; startEggTimer unregisters the previous one
        // first, so refreshes do not pile up updaters.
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
        final ImageView leftIcon = (ImageView)
        findViewById(R.id.left_animal_selection_box);
        final ImageView rightIcon = (ImageView)
        findViewById(R.id.right_animal_selection_box);
        final View tapToCrossbreed = findViewById(R.id.tap_to_crossbreed);
        final ImageView crossbreedingEgg = (ImageView)
        findViewById(R.id.crossbreeding_egg);
        // Button and egg start hidden; only showSlotsState with both parents set turns one of them
        // back on.
        tapToCrossbreed.setVisibility(View.GONE);
        crossbreedingEgg.setVisibility(View.GONE);
        // Three cases: no left parent, left only, or both parents chosen.
        if (hasNoLeftAnimal()) {
            /*
             * Show placeholders for both since set and clearing the left
             * animal clears the right animal.
             */
            showPlaceholders(leftIcon, rightIcon);
        } else if (hasNoRightAnimal()) {
            showEmptySlots(leftIcon, rightIcon);
        } else {
            showSlotsState(leftIcon, rightIcon,
                    tapToCrossbreed, crossbreedingEgg);
        }
    }

    final void confirmPlaceInKingdom() {
        // The slot must hold an egg here, since its definition is read directly.
        final AnimalType offspring = getCrossbreedSlot().getItem().getDefinition();

        final AlertDialog.Builder display = new KeyAwareAlertBuilder(getContext());

        final String message = "Do you want to place this "
            + offspring.getName() + " in your kingdom?";
        display.setMessage(message);
        display.setPositiveButton(android.R.string.yes,
                new PlaceOffspringConfirmListener(this, offspring));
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

    /**
     * The slot must hold an egg; its remaining time and the offspring's full breeding time feed
     * the proration.
     */
    final CurrencyAmount computeExpediteCost() {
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
        // Indices above 7 match no case and leave the label image as it was.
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

    /**
     * The new dialog for the other slot is shown first, and this one is then dismissed through a
     * runnable posted to the main thread.
     */
    final void reopenWithSlot(final int index) {
        new CrossbreedingDialog(activity,
                dataStore, boost, iapManager, scene, index,
                onUpdated)
        .show();

        ZooActivity.runOnMain(new DismissRunnable(this));
    }

    final void beginCrossbreed(final AnimalType crossbreedChoice) {
        // The scene's panel is closed before the breed is handed to CrossbreedResultHandler with
        // this dialog and the update callback.
        scene.runClosePanel();
        new CrossbreedResultHandler(this, scene)
                .tryBreed(crossbreedChoice, null, this, onUpdated);
    }

    final void setLeftAnimal(AnimalType animal) {
        // Clearing the right parent keeps the rule that a right parent is only set alongside a
        // left one.
        this.selectedLeft = animal;
        this.selectedRight = null;
        refreshView();
    }

    final void setRightAnimal(AnimalType animal) {
        this.selectedRight = animal;
        // The left parent is kept, so the view moves on to the both-chosen state.
        refreshView();
    }

    void offerExpedite() {
        // Declared outside the try so the error report can name the offspring, or null if the
        // failure came before it was read.
        AnimalType offspring = null;
        try {
            offspring = getCrossbreedSlot().getItem().getDefinition();
            // Parents are put in the message through their string form, not their names, and the
            // price is the prorated expedite cost.
            new KeyAwareAlertBuilder(getContext())
                    .setMessage("Instantly finish cross breeding " + selectedLeft
                            + " with " + selectedRight + " to produce a "
                            + offspring.getDisplayName(scene.getGameGrid())
                            + " for " + computeExpediteCost() + "?")
                    .setPositiveButton(android.R.string.yes,
                            new InstantFinishDialogListener(this))
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        } catch (NullPointerException e) {
            // On a NullPointerException the dialog closes and a report is filed instead of the
            // exception being thrown on.
            dismiss();
            ErrorReporter.report(new ReportedException(
                    "something blowed up in the offer to expedite crossbreeding button; child="
                            + offspring, e));
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every binding runs before restoreSelection and refreshView, which read and change the
        // bound views.
        bindBackButton();

        bindLockButton();
        bindNavButtons();
        bindCrossbreedButton();
        bindLeftSelector();
        // Restoring parents of an existing egg also restarts its timer; the refreshView that
        // follows then draws the final state.
        restoreSelection();
        refreshView();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters the updater so the wall clock stops updating a dialog no longer visible.
        WallClock.getInstance().removeTickable(eggTimer);
    }

    protected void attemptCrossbreed(final AnimalType target) {
        final CurrencyAmount price = target.getBuyPrice();

        // Without enough funds, a purchase dialog titled for this crossbreed opens and no egg is
        // started.
        if (!dataStore.canAfford(price)) {
            new PurchaseDialogBuilder(activity,
                    buildCrossbreedTitle(target, dataStore),
                    dataStore, boost, activity.getPurchases())
            .open();
        } else {
            /*
             * Start the egg for the player and deduct the cost, then update
             * the view.
             */
            getCrossbreedSlot().setItem(new Countdown(target));
            // The egg is placed in the slot before the price is spent and the view redrawn.
            dataStore.spend(price);
            AnalyticsTracker.getInstance().logCrossbreedStart(
                    target.getName(), price);
            // The slot now holds the new countdown, so this refresh sees it busy and starts the
            // egg timer.
            refreshView();

            // schedule notification
            DelayedNotificationAlarm.scheduleCrossbreedingAlarm(getContext(),
                getCrossbreedSlot(), getSlotIndex());
        }
    }
}
