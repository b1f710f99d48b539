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
	 * during that call gets getCageDirection instead of facing.
	 */
	private void finishAction() {
		busy = true;
		notifyObservers();
		// Assumes a cage was found near this position; shouldRest only calls this after
		// hasCageNearby found one with the same argument 2.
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
	 * If shouldGoStraight rolls true and the front tile is open, the current facing is kept;
	 * otherwise there is a 5% chance to turn back when allowed, and pickDirection decides the
	 * rest.
	 */
	public Direction chooseFacing(boolean advance) {
		if (shouldGoStraight() && isFrontOpen(advance))
			return facing;

		if (rollTurn() && isBackOpen(advance))
			return facing.opposite();
		return pickDirection(advance);
	}

	public boolean isBackOpen(boolean advance) {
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
		// A tile that is not walkable, or an entrance, removes the animal from the world instead
		// of a move.
		if (world.isWalkable(nextPosition)
				&& (!GameGrid.isEntrance(nextPosition)))
			world.moveObject(this, nextPosition);
		else
			deactivate();
		// Counted even on the step that deactivates the animal.
		stepCount++;
	}

	public Direction getCageDirection() {
		return world.findCageDirection(getPosition(), 2);
	}

	public Direction pickFacing() {
		return chooseFacing(canAdvance());
	}

	public boolean isOnSidewalk() {
		return world.isSidewalkAt(getPosition());
	}

	public boolean rollKeepToSidewalk() {
		// True for 95 of the 100 possible rolls.
		return 95 > random.nextInt(100);
	}

	/**
	 * True when any of the front, right or left tiles is sidewalk; the tile behind is not checked.
	 */
	public boolean hasSidewalkNearby() {
		return world.isSidewalkAt(tileAt(facing))
				|| world.isSidewalkAt(tileAt(facing.turnRight()))
				|| world.isSidewalkAt(tileAt(facing.turnLeft()));
	}

	/**
	 * Always true at the start tiles (x below 3 on row 2); otherwise true
	 * 90% of the time.
	 */
	public boolean shouldGoStraight() {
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
		return stepCount >= 10 && rollHalf() && hasCageNearby();
	}

	@Override
	public boolean isCollectable() {
		return false;
	}

	@Override
	public void update() {
	}

	public boolean isRightOpen(boolean advance) {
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

	public boolean hasCageNearby() {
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
		return isBusy() ? getCageDirection() : getFacing();
	}

	public boolean isLeftOpen(boolean advance) {
		GridPoint left = tileAt(facing.turnLeft());
		// Same check as isRightOpen, but on the left neighbour.
		return advance ? world.isSidewalkAt(left) : world
				.isWalkable(tileAt(facing.turnLeft()));
	}

	public boolean isFrontOpen(boolean advance) {
		GridPoint front = tileAt(facing);
		return advance ? world.isSidewalkAt(front) : world.isWalkable(front);
	}

	/**
	 * advance is true only on sidewalk with sidewalk ahead or beside, and then only 95% of the
	 * time; it makes the facing checks test sidewalk instead of walkability.
	 */
	public boolean canAdvance() {
		return isOnSidewalk() && hasSidewalkNearby() && rollKeepToSidewalk();
	}

	public Direction pickDirection(boolean advance) {
		// The coin decides whether right or left is tried first, so neither side is preferred.
		if (flipCoin()) {
			if (isRightOpen(advance))
				return facing.turnRight();
			else if (isLeftOpen(advance))
				return facing.turnLeft();
		} else if (isLeftOpen(advance)) {
			return facing.turnLeft();
		} else if (isRightOpen(advance))
			return facing.turnRight();
		// With no usable side, turn back if possible, else keep going straight.
		return isBackOpen(advance) ? facing.opposite() : facing;
	}

	@Override
	public String toString() {
		return getObjectType().toString() + " facing: " + facing + " at "
				+ getPosition();
	}
}
