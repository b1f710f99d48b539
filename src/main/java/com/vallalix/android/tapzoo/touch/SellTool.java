/*
 * Sells the first sellable object near a tap, after checks and a confirmation. The sale moves
 * across threads: onTap posts a SellTask to the UI thread, trySell blocks animals still used in
 * breeding, confirmSell asks the player, SellConfirmListener calls sellItem, and sellItem hands a
 * GLSellTask to GLResourceHelper, which makes the grid and money changes. The tool is never
 * active, so drags pan the view and pending actions run at once.
 */
package com.vallalix.android.tapzoo.touch;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.CrossbreedingCombination;
import com.vallalix.android.tapzoo.model.CrossbreedingTable;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.PixelPoint;
import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.ui.KeyAwareAlertBuilder;

import org.cocos2d.opengl.GLResourceHelper;

public class SellTool implements TouchTool {
	final ZooActivity activity;
	public SellTool(ZooActivity context) {
		activity = context;
	}
	
	/**
	 * Returns false, after showing a warning, if any breeding slot holds this animal type. It also
	 * returns false if a busy crossbreed slot's offspring has a known combination with this type
	 * as either parent. Offspring with no combination never block a sale.
	 */
	private boolean canSell(AnimalCage animal) {
		AnimalType aType = animal.getAnimalType();
		if (activity.getPlayer().getBreedingSlotManager().countSlotsWith(aType) > 0) {
			showBreedingWarning(false);
			return false;
		}
		for(BreedingSlot spot : activity.getPlayer().getCrossbreedSlotCostTable().getSlots()) {
			if (spot.isBusy()) {
				AnimalType resultingAnimal = spot.getItem().getDefinition();
				CrossbreedingCombination combo = CrossbreedingTable.getInstance().
						findCombinationByOffspring(resultingAnimal);
				if ((combo != null) &&
						(combo.getParentA().equals(aType) ||
						combo.getParentB().equals(aType))) {
					showBreedingWarning(true);
					return false;
				}
			}
		}
		return true;
	}

	private void showBreedingWarning(boolean cross) {
		// With cross true the message reads "You have something crossbreeding."; with false it
		// reads "something breeding.".
		new KeyAwareAlertBuilder(activity).
			setMessage("You have something " +
					(cross ? "cross" : "") +
					"breeding. You can't sell this "+
					"until it's finished!").
					setPositiveButton(android.R.string.ok, null).
					show();
	}

	final void trySell(PlacedObject toSell) {
		// Objects that are not animals skip the breeding checks and go straight to confirmation.
		if ((!(toSell instanceof AnimalCage)) ||
				canSell((AnimalCage)toSell)) {
			confirmSell(toSell);
		}		
	}

	private void confirmSell(final PlacedObject toSell) {
		new KeyAwareAlertBuilder(activity).
			setMessage("Are you sure you want to sell this " +
					toSell.getName() + " for " + toSell.getPrice() + "?").
			setNegativeButton(android.R.string.no, null).
			setPositiveButton(android.R.string.yes,
					new SellConfirmListener(this, toSell)).show();
	}

	final void sellItem(final PlacedObject toSell) {
		GLResourceHelper.sharedHelper().perform(new GLSellTask(this, toSell));
	}

	@Override
	public void onTouchBegan(PixelPoint pt) {}

	@Override
	public void onTouchMoved(PixelPoint pt) {}

	@Override
	public void onTouchEnded(PixelPoint pt) {}

	@Override
	public void onTap(PixelPoint pt) {
		// The nearby tiles are searched in the order getNeighbors returns them for a reach of
		// 13.
		final GridPoint tilePt = new GridPoint(pt);
		for (GridPoint tile :
			activity.getGameGrid().getNeighbors(tilePt, 13)) {
			// Offer to sell the first sellable object near the tap
			for (PlacedObject object : activity.getGameGrid().getObjectsAt(tile)) {
				if (object.isSellable()) {
					// The sale continues on the UI thread, where trySell builds its dialogs; a tap
					// sells at most one object.
					activity.runOnUiThread(new SellTask(this, object));
					return;
				}
			}
		}
	}

	@Override
	public void reset() {}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public String getToolTip() {
		return "ToolTips/btn_bottompanel_delete.png";
	}
}
