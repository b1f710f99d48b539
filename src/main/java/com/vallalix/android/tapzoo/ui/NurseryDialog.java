/*
 * Shows the player's breeding slots as nests, letting them unlock slots, start breeding, pay to
 * finish early, or collect hatched eggs. On each start, refreshSlots rebuilds every slot's frame
 * as locked, hatching or empty and attaches the matching click listener. Each hatching slot gets
 * an EggHatchTimer that is registered with the wall clock and held in breedingTimers; onStop
 * removes these timers. The listener classes work through this dialog's package-visible fields and
 * methods. confirmShowing is shared with the prompt listeners so that only one instant-finish
 * prompt is open at a time.
 */
package com.vallalix.android.tapzoo.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.ResultListener;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.util.ClockException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.NumberFormatter;
import com.vallalix.android.tapzoo.model.AbstractTickable;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.Countdown;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoost;
import com.vallalix.android.tapzoo.model.Tickable;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.notification.AlarmAction;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.notification.NotificationRegistry;
import com.vallalix.android.tapzoo.notification.NotificationTemplate;
import com.vallalix.android.tapzoo.scene.GameScene;

import java.util.ArrayList;
import java.util.List;

/**
 * Nursery interface that allows the player to view and interact with the eggs
 * in their breeding slots.
 */
public class NurseryDialog extends BackKeyDialog {
	/**
	 * Package-visible so listeners and prompts can reach the activity, player, boost and purchase
	 * manager directly.
	 */
	ZooActivity activity;
	PlayerState player;
	LinearLayout shelfTop;
	LinearLayout shelfBottom;

	TimedBoost boost;

    private final Runnable onDone;

	/**
	 * Only assigned in onCreate, so updateInfoText may run only after the content view exists.
	 */
	TextView infoText;

	/**
	 * Timers created by showHatchingEgg since the last onStop; kept so onStop can unregister them
	 * from the wall clock.
	 */
	private List<Tickable> breedingTimers = new ArrayList<Tickable>();

	/**
	 * Set while an instant-finish prompt is open; the confirm, decline and cancel listeners clear
	 * it.
	 */
	boolean confirmShowing = false;
	/**
	 * Used to find the cage for a harvested animal and passed on to the breeding screen.
	 */
	private GameGrid cageManager;
	StorePurchases iapManager;
	/**
	 * Its panel is closed after a harvest, and it is passed to the breeding screen.
	 */
	private GameScene zooState;

	private final AchievementManager visibilityChecker;

	public NurseryDialog(ZooActivity context,
			PlayerState playerState,
			GameGrid cageManager, TimedBoost boost,
			StorePurchases iapManager, GameScene zooState,
			AchievementManager visibilityChecker, Runnable onDone) {
		// Full-screen light theme without a title bar.
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.boost = boost;
        this.onDone = onDone;
		this.activity = context;
		this.player = playerState;
		this.cageManager = cageManager;
		this.iapManager = iapManager;
		this.zooState = zooState;
		this.visibilityChecker = visibilityChecker;
	}

    /**
     * Fills the frame layout with the views used for displaying slot information.
     */
    private void buildEmptySlotView(FrameLayout clicker) {
    	// start with a fresh, empty frame.
    	clicker.removeAllViews();
    	// first view added (view 0) is the nest image
    	ImageView nest = new ImageView(getContext());
    	FrameLayout.LayoutParams nestParams = new FrameLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		// Child 0. The show methods read it back with getChildAt(0), so the order of these adds
		// must not change.
		clicker.addView(nest, nestParams);
    	// next view (view 1) is the timer text
		TextView timeLeft = new TextView(getContext());
		timeLeft.setTypeface(Typeface.create("helvetica", Typeface.BOLD));
		timeLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		timeLeft.setPadding(30, 10, 0, 0);
		timeLeft.setTextColor(Color.BLACK);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		// Child 1, read back by showHatchingEgg.
		clicker.addView(timeLeft, params);
		// next view (view 2) is a hidden "place in zoo" image
		ImageView placeHolder = new ImageView(getContext());
		placeHolder.setPadding(0, 0, 0, 10);
		placeHolder.setScaleType(ImageView.ScaleType.FIT_CENTER);
		placeHolder.setMaxWidth(120);
		placeHolder.setAdjustViewBounds(true);
		placeHolder.setImageResource(R.drawable.placeinzoo);
		// Stays hidden until EggHatchTimer finds the slot ready and shows it as child 2.
		placeHolder.setVisibility(View.INVISIBLE);
		FrameLayout.LayoutParams endParams = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL);
		clicker.addView(placeHolder, endParams);
		updateInfoText();
	}

	/**
	 * Opens a yes/no prompt for finishing the slot's egg early at the prorated cost. It should
	 * only be called for a slot that holds an item.
	 */
	void confirmInstantFinish(final BreedingSlot slot) {
		final CurrencyAmount cost = expediteCostFor(slot);
		// A second tap while a prompt is open does nothing, so prompts cannot stack.
		if (!confirmShowing) {
			confirmShowing = true;
			new KeyAwareAlertBuilder(getContext())
					.setMessage(
							"Instantly finish breeding this "
									+ slot.getItem().getDefinition().getName()
									+ " for " + cost.toString() + "?")
					.setPositiveButton(android.R.string.yes,
							new BreedingConfirmListener(this, slot))
					.setNegativeButton(android.R.string.no,
							new BreedingDeclineListener(this))
					.setOnCancelListener(new BreedingCancelListener(this)).show();
		}
	}

	/**
	 * Set up the display of an empty breeding slot.
	 */
	private void showEmptyNest(BreedingSlot slot, FrameLayout clicker) {
		buildEmptySlotView(clicker);
		ImageView nest = (ImageView) clicker.getChildAt(0);
		nest.setImageResource(R.drawable.emptynest2);
		// Tapping an empty nest opens the egg picker; the chosen animal is then shown in this same
		// frame.
		nest.setOnClickListener(new SlotClickListener(this, clicker, slot));
	}

	private void showLockedNest(BreedingSlot slot, FrameLayout clicker,
			int index) {
		buildEmptySlotView(clicker);
		ImageView nest = (ImageView) clicker.getChildAt(0);
		nest.setImageResource(R.drawable.locknest2);
		// The index travels on to SlotUnlockPrompt for the unlock analytics event.
		nest.setOnClickListener(new LockedSlotClickListener(this, slot, index));
	}

	final void showHatchingEgg(BreedingSlot slot, FrameLayout clicker,
			final AnimalType item) {
		buildEmptySlotView(clicker);
		TextView timeLeft = (TextView) clicker.getChildAt(1);
		timeLeft.setVisibility(View.VISIBLE);
		// When the slot is rebuilt from refreshSlots, its existing countdown is kept. When it is
		// reached from the picker, the slot is empty and breeding starts here.
		if (!slot.hasItem()) {
			slot.setItem(new Countdown(item));
		}
		timeLeft.setText(NumberFormatter
				.formatDuration(slot.getItem().getRemainingTime() / 1000));
		ImageView nest = (ImageView) clicker.getChildAt(0);
		nest.setImageResource(R.drawable.eggnest2);
		updateInfoText();
		// each hatch timer updates its breeding slot, time-left text, etc.
    	AbstractTickable timer = new EggHatchTimer(this, slot, timeLeft, clicker);
		// Must be recorded before registration so onStop can always remove it.
		breedingTimers.add(timer);
		timer.advance(0);
		WallClock.getInstance().addTickable(timer);
		// after creating a timer we need to reschedule notifications
		scheduleNotifications();
		// Attached last, after the countdown exists, because EggSlotClickListener reads the slot's
		// item.
		nest.setOnClickListener(new EggSlotClickListener(this, slot));
	}

	void openEggPicker(ResultListener action) {
		BreedingScreen screen = new BreedingScreen(activity,
				action, player, cageManager, boost, iapManager, zooState, visibilityChecker,
				PurchasableListDialog.EMPTY_ACTION);
		// Stretches the breeding screen's window to fill the screen.
		screen.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		screen.show();
	}

	/**
	 * Passes the remaining and total breeding times to prorate on the animal's expedite cost. For
	 * example, half an hour left of two hours passes 1800000 and 7200000 ms. The slot must hold an
	 * item.
	 */
	final CurrencyAmount expediteCostFor(BreedingSlot slot) {
		Countdown item = slot.getItem();
		AnimalType definition = item.getDefinition();
		long remainingTime = item.getRemainingTime();
		long totalTime = definition.getBreedingTimeMillis();
		return definition.getExpediteCost().prorate(
				remainingTime, totalTime);
	}

	/**
	 * Harvest the egg the player bred and remove it from the breeding slot.
	 */
	final void harvestEgg(final BreedingSlot breedingSlot) {
		AnimalType animalType = breedingSlot.getItem().getDefinition();
		AnimalCage cage = cageManager.findCage(animalType);
		// With no cage for the animal, the error is reported and the egg, the slot and the dialog
		// are left as they are.
		if (cage == null) {
			ErrorReporter.report(new ClockException(
					"Could not harvest egg for a " + animalType
							+ " because there was no cage."));
		} else {
			cage.addAnimal();
			player.addExperience(animalType.getExpReward());
			// Cleared only after the animal has been added to its cage.
			breedingSlot.clearItem();
			onDone.run();
			zooState.runClosePanel();
			// Dismissing the dialog leads to onStop, which unregisters all hatch timers.
			dismiss();
		}
	}

	/**
	 * Message for the currency-purchase dialog shown when the player cannot afford a slot unlock.
	 */
	final String unlockLabel(CurrencyAmount cost) {
		return PurchaseDialogBuilder.buildPurchaseMessage(
				player, "Unlocking", "breeding slot", cost);
	}

	/**
	 * Sets the current state and information relative to the breeding slots.
	 */
	final void refreshSlots() {
		List<BreedingSlot> breedingSlotsAvailable = player.getBreedingSlotManager().getSlots();
		for (int i = 0; i < breedingSlotsAvailable.size(); i++) {
			BreedingSlot slot = breedingSlotsAvailable.get(i);
			// The first four slots go on the top shelf and later ones on the bottom; the position
			// is i % 4, so slot 5 is the bottom shelf's child 1.
			FrameLayout clicker = (FrameLayout) shelfFor(i).getChildAt(i % 4);
			clicker.removeAllViews();
			// Locked is checked first, so a locked slot is always drawn as locked whatever else it
			// holds.
			if (slot.isLocked()) {
				showLockedNest(slot, clicker, i);
        	} else if (slot.hasItem()) {
				AnimalType type = slot.getItem().getDefinition();
				showHatchingEgg(slot, clicker, type);
        	} else {
				showEmptyNest(slot, clicker);
			}
		}
	}

	/**
	 * Schedules a breeding-finished notification for every active breeding
	 * slot, or cancels the pending alarm when there is none.
	 */
	final void scheduleNotifications() {
		List<BreedingSlot> runningSlots = player.getBreedingSlotManager()
				.getRunningSlots();
		// With at least one running slot, every slot's remaining time is passed to the alarm in a
		// single list.
		if (runningSlots.size() > 0) {
			ArrayList<String> notifications = new ArrayList<String>();
			for (BreedingSlot slot : runningSlots) {
				Countdown item = slot.getItem();
				NotificationTemplate breeding = NotificationRegistry.getInstance()
						.getNotification("Breeding-finished");
				// Each entry is tab-separated: remaining milliseconds, the title built from the
				// lower-cased animal name, then the text.
				notifications.add(String.format("%d\t%s\t%s",
						item.getRemainingTime(),
						breeding.formatTitle(item.getDefinition().getName().toLowerCase()),
						breeding.formatText()));
			}
			DelayedNotificationAlarm.scheduleBreedingFinishedAlarm(
					activity.getApplicationContext(), notifications);
		} else {
			// no alarms -> cancel them
			Intent intent = new Intent(activity.getApplicationContext(),
					DelayedNotificationAlarm.class);
			// AlarmManager.cancel only affects a pending alarm whose PendingIntent matches this
			// component, action and request code 0.
			intent.setAction(AlarmAction.BREEDING_FINISHED_ACTION.getName());
			PendingIntent notificationIntent = PendingIntent.getBroadcast(
					activity.getApplicationContext(), 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager mgr = (AlarmManager) activity
					.getSystemService(Context.ALARM_SERVICE);
			mgr.cancel(notificationIntent);
		}
	}

	/**
	 * Update the info text shown in the dialog.
	 */
	final void updateInfoText() {
		// Starts with the empty text. A ready slot wins and stops the loop, while an unfinished
		// egg sets the unhatched text. For slots [unfinished, ready], the text goes unhatched,
		// then hatched.
		infoText.setText(R.string.nursery_info_empty);
		for (BreedingSlot slot : player.getBreedingSlotManager().getSlots()) {
			if (slot.isReady()) {
				infoText.setText(R.string.nursery_info_hatched);
				break;
			} else if (slot.hasItem()) {
				infoText.setText(R.string.nursery_info_unhatched);
			}
		}
	}

	/**
	 * Get the breeding slot UI container
	 */
	LinearLayout shelfFor(int indx) {
		// Index 0 to 3 selects the top shelf; any higher index selects the bottom shelf.
		return indx < 4 ? shelfTop : shelfBottom;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nursery_dialog);
		shelfTop = (LinearLayout) findViewById(R.id.nursery_shelf1);
		shelfBottom = (LinearLayout) findViewById(R.id.nursery_shelf2);
		findViewById(R.id.nursery_back_button).setOnClickListener(
				new BackButtonListener(this));
		// Must be looked up before refreshSlots runs, since building slot views calls
		// updateInfoText.
		infoText = (TextView) findViewById(R.id.nursery_info_text);
	}

	@Override
	protected void onStart() {
    	// Rebuilds every slot each time the dialog starts, making fresh hatch timers to replace
    	// the ones onStop removed.
    	refreshSlots();
	}

	@Override
	protected void onStop() {
    	super.onStop();
		// Removes the timers from the wall clock so they stop updating this dialog's views, and
		// forgets them; onStart makes new ones.
		for (Tickable timer : breedingTimers) {
			WallClock.getInstance().removeTickable(timer);
		}
		breedingTimers.clear();
	}
}
