package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.AtlasAsset;
import com.vallalix.android.tapzoo.scene.AvatarSprite;
import com.vallalix.android.tapzoo.scene.PlaceableView;

import java.util.HashMap;
import java.util.Random;

/**
 * Grid avatar that moves one tile per tick, picking its facing with weighted random rolls, and
 * stops to harvest after enough steps.
 */
public class WanderingAnimal extends PlacedObject {

	/**
	 * Steps taken since the last harvest; shouldRest needs it to reach 10, and finishAction resets
	 * it to 0.
	 */
	int stepCount = 0;
	protected Direction facing;
	protected GameGrid world;
	protected Random random;
	public boolean busy;

	public WanderingAnimal(AvatarType avatarType, GridPoint position,
			Direction facing, GameGrid world) {
		super(avatarType, position);
		this.facing = facing;
		this.world = world;
		this.random = new Random();
	}

	private GridPoint tileAt(Direction offset) {
		return offset.neighborOf(getPosition());
	}

	private void setFacing(Direction direction) {
		facing = direction;
		notifyObservers();
	}

	/**
	 * busy is true only while observers are notified, so a listener that reads getCurrentFacing
	 * during that call gets getAltFacing instead of facing.
	 */
	private void finishAction() {
		busy = true;
		notifyObservers();
		// Assumes an object was found at this position; shouldRest only calls this after
		// hasAltFacing found a type there with the same argument 2.
		world.findCageNear(getPosition(), 2).startHarvest();
		stepCount = 0;
		busy = false;
	}

	@Override
	public PlaceableView createView(
			HashMap<AtlasAsset, SpriteAtlas> preloadedAtlases) {
		return new AvatarSprite(this);
	}

	@Override
	public boolean isSameCategory(Classifiable other) {
		// A cage that was never placed always counts as the same category.
		if (other.getCategory() == CageType.CAGE
				&& ((AnimalCage) other).getPlacementState() == PlacementState.NEVER_PLACED)
			return true;

		else
			return super.isSameCategory(other);
	}

	@Override
	public void relocate(GridPoint newPosition) {
		setPosition(newPosition);

	}

	/**
	 * Each tick either rests or steps, never both; an inactive animal does nothing.
	 */
	public void tick() {
		if (!isActive())
			return;
		if (shouldRest())
			finishAction();
		else
			step();
	}

	public void deactivate() {
		world.evict(this);
		notifyObservers();
	}

	@Override
	public boolean equals(Object other) {
		// Equality is object identity.
		return this == other;
	}

	/**
	 * If shouldWander rolls true and the front tile passes isFacingBlocked, the current facing is
	 * kept; otherwise there is a 5% chance to turn back when allowed, and pickDirection decides
	 * the rest.
	 */
	public Direction chooseFacing(boolean advance) {
		if (shouldWander() && isFacingBlocked(advance))
			return facing;

		if (rollTurn() && canMoveToNext(advance))
			return facing.opposite();
		return pickDirection(advance);
	}

	public boolean canMoveToNext(boolean advance) {
		// "Next" is the tile behind the animal, i.e. the tile it would reach by turning around.
		GridPoint next = tileAt(facing.opposite());
		return world.isWalkable(next)
				&& (advance ? world.isSidewalkAt(next) : true);
	}

	public AvatarType getAvatarType() {
		return (AvatarType) getObjectType();
	}

	public Direction getFacing() {
		return facing;
	}

	public GridPoint getFacingTile() {
		return tileAt(facing);
	}

	/**
	 * The facing is updated and observers are notified before the move, so views see the new
	 * direction even when the animal is then deactivated.
	 */
	public void step() {
		setFacing(pickFacing());
		GridPoint nextPosition = getFacingTile();
		// Moving onto an unoccupied tile or onto an entrance removes the animal from the world
		// instead.
		if (world.isWalkable(nextPosition)
				&& (!GameGrid.isEntrance(nextPosition)))
			world.moveObject(this, nextPosition);
		else
			deactivate();
		// Counted even on the step that deactivates the animal.
		stepCount++;
	}

	public Direction getAltFacing() {
		return world.findCageDirection(getPosition(), 2);
	}

	public Direction pickFacing() {
		return chooseFacing(canAdvance());
	}

	public boolean isOnTile() {
		return world.isSidewalkAt(getPosition());
	}

	public boolean rollSurvival() {
		// True for 95 of the 100 possible rolls.
		return 95 > random.nextInt(100);
	}

	/**
	 * True when any of the front, right or left tiles is sidewalk; the tile behind is not checked.
	 */
	public boolean isBlocked() {
		return world.isSidewalkAt(tileAt(facing))
				|| world.isSidewalkAt(tileAt(facing.turnRight()))
				|| world.isSidewalkAt(tileAt(facing.turnLeft()));
	}

	/**
	 * Always true at the start tiles (x below 3 on row 2); otherwise true
	 * 90% of the time.
	 */
	public boolean shouldWander() {
		// Start tiles are x 0 to 2 on row 2, assuming x is non-negative.
		return (getPosition().x < 3 && getPosition().y == 2)
				|| 90 > random.nextInt(100);
	}

	public boolean rollTurn() {
		// True for 5 of the 100 possible rolls.
		return 5 > random.nextInt(100);
	}

	public boolean flipCoin() {
		return random.nextInt(2) == 0;
	}

	public boolean shouldRest() {
		// After 10 steps, each tick has a 50% chance to rest, and only where a harvest target is
		// found.
		return stepCount >= 10 && rollHalf() && hasAltFacing();
	}

	@Override
	public boolean isCollectable() {
		return false;
	}

	@Override
	public void update() {
	}

	public boolean isFrontBlocked(boolean advance) {
		GridPoint right = tileAt(facing.turnRight());
		return advance ? world.isSidewalkAt(right) : world.isWalkable(right);
	}

	public boolean rollHalf() {
		return random.nextInt(100) < 50;
	}

	public boolean isBusy() {
		return busy;
	}

	@Override
	public boolean isDraggable() {
		return true;
	}

	public boolean hasAltFacing() {
		return world.findCageDirection(getPosition(), 2) != null;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public boolean isHarvestable() {
		return true;
	}

	@Override
	public boolean isInteractive() {
		return false;
	}

	@Override
	public void onTap() {
		deactivate();
	}

	/**
	 * While busy the avatar shows the direction of the harvest target rather than its walking
	 * direction.
	 */
	public Direction getCurrentFacing() {
		return isBusy() ? getAltFacing() : getFacing();
	}

	public boolean isSideBlocked(boolean advance) {
		GridPoint left = tileAt(facing.turnLeft());
		// Same check as isFrontBlocked, but on the left neighbour.
		return advance ? world.isSidewalkAt(left) : world
				.isWalkable(tileAt(facing.turnLeft()));
	}

	public boolean isFacingBlocked(boolean advance) {
		GridPoint front = tileAt(facing);
		return advance ? world.isSidewalkAt(front) : world.isWalkable(front);
	}

	/**
	 * advance is true only on sidewalk with sidewalk ahead or beside, and then only 95% of the
	 * time; it makes the facing checks test sidewalk instead of occupancy.
	 */
	public boolean canAdvance() {
		return isOnTile() && isBlocked() && rollSurvival();
	}

	public Direction pickDirection(boolean advance) {
		// The coin decides whether right or left is tried first, so neither side is preferred.
		if (flipCoin()) {
			if (isFrontBlocked(advance))
				return facing.turnRight();
			else if (isSideBlocked(advance))
				return facing.turnLeft();
		} else if (isSideBlocked(advance)) {
			return facing.turnLeft();
		} else if (isFrontBlocked(advance))
			return facing.turnRight();
		// With no usable side, turn back if possible, else keep going straight.
		return canMoveToNext(advance) ? facing.opposite() : facing;
	}

	@Override
	public String toString() {
		return getObjectType().toString() + " facing: " + facing + " at "
				+ getPosition();
	}
}
