/*
 * Lists items that a player can own at most once and tracks them by name in the player's staff
 * list. The constructor keeps only item types whose required level is no more than two above the
 * player's level, and ItemComparator sorts them. The overrides change the shared adapter's checks:
 * the owned count is 0 or 1, an owned item's name gets an owned suffix, and an item has an
 * experience reward only while it is unowned, so owned items show as blocked.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.LayoutInflater;

import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.ShopItem;

import java.util.ArrayList;
import java.util.List;

/**
 * For items a player can own at most once. Lists items up to two levels
 * above the player's level.
 */
public class OwnableItemListAdapter extends PurchasableListAdapter {
    protected PlayerState playerData;

    public OwnableItemListAdapter(List<GameObjectType> items,
            LayoutInflater inflater, PlayerState player) {
        // The grid limits are passed as null. This works because countOwned is overridden below,
        // so limits.countOf is never reached.
        super(items, inflater, player, null,
                new ItemComparator(player));
        // Replaces the list the superclass stored with the level-filtered one.
        this.list = filterByLevel(getList(), player);
        this.playerData = player;
    }

    private static List<GameObjectType> filterByLevel(
            List<GameObjectType> mayFilter, PlayerState player) {
        List<GameObjectType> result = new ArrayList<GameObjectType>();
        for (GameObjectType type : mayFilter) {
            // Example: at level 5, items requiring up to level 7 are kept and one requiring level
            // 8 is left out.
            if (type.getRequiredLevel() <= player.getLevel() + 2) {
                result.add(type);
            }
        }
        return result;
    }

    /**
     * Checks if the player already owns this item.
     */
    static boolean isOwned(GameObjectType item, PlayerState p) {
        // Ownership is by name, so two types sharing a name count as owned together.
        return p.getStaff().contains(item.getName());
    }

    protected int ownedAmount(GameObjectType item) {
        return isOwned(item, playerData) ? 1 : 0;
    }

    public boolean isUnowned(GameObjectType item) {
        return !(playerData.getStaff().contains(item.getName()));
    }

    protected String getOwnedLabel(GameObjectType item) {
        // Example: an owned item named X shows as "X  (1 Owned)", with two spaces.
        return (playerData.getStaff().contains(item.getName()))
            ? item.getName() + "  (1 Owned)"
            : item.getName();
    }

    @Override
    public boolean hasExperienceReward(ShopItem item) {
        // Returning false for owned items makes the base isPurchasable reject them.
        return isUnowned((GameObjectType) item);
    }

    @Override
    protected String getDisplayName(ShopItem item) {
        return getOwnedLabel((GameObjectType) item);
    }

    @Override
    protected int countOwned(ShopItem item) {
        return ownedAmount((GameObjectType) item);
    }
}
