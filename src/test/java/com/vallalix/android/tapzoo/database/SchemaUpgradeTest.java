package com.vallalix.android.tapzoo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vallalix.android.tapzoo.download.AsyncImageLoader;
import com.vallalix.android.tapzoo.model.AnimalTypeCatalog;
import com.vallalix.android.tapzoo.model.BreedingSlotManager;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.ObservableFlags;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A player's save written by an older version of the game is upgraded, not lost, when the current
 * version opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemaUpgradeTest {

  @Test
  public void oldSaveIsUpgradedWithItsContents() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    ResourceManager.setContext(context);

    // A save from schema version 23, before the notification settings and achievements.
    DatabaseHelper old = new DatabaseHelper(context, 23);
    SQLiteDatabase db = old.getWritableDatabase();
    // Non-default values, so a reseed instead of an upgrade would fail these checks.
    db.execSQL("update users set coins = 777, experience = 60, stars = 9");
    db.execSQL("update client_settings set play_music = 0");
    db.execSQL("update nests set animalType = 'White Dove', hatchAtTime = 12345 where locked = 0");
    db.execSQL("update gamegrid set map_id = 5");
    db.execSQL("insert into animals (name, x_position, y_position, lastHarvestTime, count)"
        + " values ('White Dove', 9, 9, 0, 2)");
    // The old helper is closed so the current one opens the same file and runs the upgrade from
    // 23.
    old.close();

    // Images downloaded before the sprite sheets are cleared by the upgrade.
    File cached = new File(context.getCacheDir(), "dconCache/old.png");
    cached.getParentFile().mkdirs();
    cached.createNewFile();
    // The loader is pointed at the cache directory, so the upgrade clears the file placed there.
    AsyncImageLoader.init(cached.getParent());
    // Without this, getInstance could return a helper already open, and the upgrade would not run.
    DatabaseHelper.clearInstance();
    DatabaseHelper current = DatabaseHelper.getInstance(context);
    PlayerState player = current.createState();
    assertEquals(777, player.getCoins());
    assertEquals(60, player.getExperience());
    assertEquals(9, player.getStars());

    // Music stays off; the notification toggles added since start switched on.
    ObservableFlags flags = current.createSettings();
    assertFalse(flags.isPlayMusic());
    assertTrue(flags.isBreedingNotificationsEnabled() && flags.isHarvestNotificationsEnabled()
        && flags.isCrossbreedingNotificationsEnabled() && flags.isLtoNotificationsEnabled());

    // The hatching dove is kept; crossbreeding starts with its one locked nest.
    BreedingSlotManager nests = current.createBreedingSlots();
    // The upgraded nursery still holds the nest rows written at version 23.
    assertEquals(2, nests.getSlots().size());
    assertEquals(AnimalTypeCatalog.getInstance().findByName("White Dove"),
        nests.getSlot(0).getItem().getDefinition());
    assertEquals(12345, nests.getSlot(0).getItem().getEndTime());
    assertTrue(nests.getSlot(1).isLocked());
    assertEquals(1, current.createCrossbreedingSlots().getSlots().size());

    GameGrid grid = current.buildSaveState();
    assertEquals(5, grid.getMapLevel().getMapId());
    // The inserted dove cage must be among the objects loaded from the grid.
    assertEquals(3, grid.getGridObjects().size());
    assertEquals(2, grid.findCage(AnimalTypeCatalog.getInstance().findByName("White Dove"))
        .getAnimalCount());
    assertFalse(cached.exists());
    current.close();
  }
}
