package com.vallalix.android.tapzoo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vallalix.android.tapzoo.Feature;
import com.vallalix.android.tapzoo.analytics.AnalyticsEvent;
import com.vallalix.android.tapzoo.iap.PurchaseRecord;
import com.vallalix.android.tapzoo.download.AsyncImageLoader;
import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.AchievementStats;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.BreedingSlotManager;
import com.vallalix.android.tapzoo.model.CrossbreedSlotCostTable;
import com.vallalix.android.tapzoo.model.Decoration;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GorillaHarvest;
import com.vallalix.android.tapzoo.model.GorillaPlacement;
import com.vallalix.android.tapzoo.model.ObservableFlags;
import com.vallalix.android.tapzoo.model.PlacedItem;
import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.SeenPairTracker;
import com.vallalix.android.tapzoo.model.SidewalkTile;
import com.vallalix.android.tapzoo.model.TrashItem;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Central SQLite access for this app. Each table and the SQL operations for
 * its data are handled by its own {@link DatabaseTable}.
 */
public class DatabaseHelper extends com.vallalix.android.tapzoo.database2.DatabaseHelper {
	
	/** Logging tag */
    private static final String TAG = DatabaseHelper.class.getSimpleName();

    /** Singleton DatabaseHelper */
    private static DatabaseHelper instance;

    /** List of tables that have to be updated anytime the database version changes. */
    private List<DatabaseTable> tables = new ArrayList<DatabaseTable>(); 
    
    /** The current version of the database */
    private int databaseVersion;


    private SettingsTable settingsTable;
    

    private PlayerPersister playerTable;
    

    private AchievementPersister achievementTable;
    

    private AnimalTable animalTable;
    

    private NestTable nestTable;

	
	private CrossbreedingNestsTable crossbreedingNestTable;

	
    private WallClockTable wallClockTable;

	
    private GameGridTable gameGridTable;

	
    private GridObjectTable decorationTable;

	
    private TrashTable trashTable;
	

    private TreeTable treeTable;

	
    private SupportStructurePersister supportStructureTable;

    /** In-app purchase receipts. */
    private PurchasePersister purchaseTable;
    
    
    /** Analytics events. */
    private AnalyticsEventTable analyticsTable;

    
    private CrashReportTable crashReportTable;
    
    
    private LimitedTimeOfferTable offerTable;


	
	/**
     * Creates the helper with the current schema version.
     * 
     * @param context
     */
    protected DatabaseHelper(Context context) {
        this(context, getSchemaVersion());
    }

    /** 
     * Alternate constructor specifying an arbitrary schema version.
     */
    DatabaseHelper(Context context, int schemaVersion) {
        super(context, schemaVersion);
        databaseVersion = schemaVersion;
        
        // Tables are added in this order, and onUpgrade runs each migration step over them in the
        // same order, so tables created earlier exist when later ones upgrade.
        settingsTable = new SettingsTable(this);
        tables.add(settingsTable);
        
    	playerTable = new PlayerPersister(this);
    	tables.add(playerTable);		
    	
    	achievementTable = new AchievementPersister(this);
        tables.add(achievementTable);
    	
        animalTable =  new AnimalTable(this);
        tables.add(animalTable);

        nestTable =  new NestTable(this);
        tables.add(nestTable);
        
        crossbreedingNestTable =  new CrossbreedingNestsTable(this);
        tables.add(crossbreedingNestTable);
        
        wallClockTable =  new WallClockTable(this);
        tables.add(wallClockTable);
        
        gameGridTable = new GameGridTable(this);
        tables.add(gameGridTable);
        
        decorationTable =  new GridObjectTable(this);
        tables.add(decorationTable);
        
        trashTable =  new TrashTable(this);
        tables.add(trashTable);
        
        treeTable = new TreeTable(this);
        tables.add(treeTable);
        
        supportStructureTable = new SupportStructurePersister(this);
        tables.add(supportStructureTable);
        
        purchaseTable = new PurchasePersister(this);
        tables.add(purchaseTable);
        
        analyticsTable = new AnalyticsEventTable(this);
        tables.add(analyticsTable);
        
        crashReportTable = new CrashReportTable(this);
        tables.add(crashReportTable);
        
        offerTable = new LimitedTimeOfferTable(this);
        tables.add(offerTable);
    }

    /**
     * Acquire a pooled instance of the database access object
     * @param context Android context that spawned this access layer
     * @return The unique instance of {@link DatabaseHelper}
     */
    public static DatabaseHelper getInstance(Context context) {
        // The context is only needed the first time; once an instance exists, a null context is
        // accepted and ignored.
        if (instance == null) {
        	if (context == null) {
        		throw new NullPointerException("context is null");
        	}
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    /**
     * Throws NullPointerException if no instance has been created yet, because it passes a null
     * context.
     */
    public static DatabaseHelper getDefaultInstance() {
        return getInstance(null);
    }

    /**
     * Removes the instantiated pooled database helper. 
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Gets the path of the current database.
     * 
     * @param context the current activity
     * @return the path to the database
     */
    public static String getDatabasePath(Context context) {
        return context.getDatabasePath("gameState").getPath();
    }
 

    /**
     * Method to compute the schema version from the latest feature ID.
     */
    public static int getSchemaVersion() {
        return Feature.latestFeatureId();        
    }

    public ObservableFlags createSettings() {
        final ObservableFlags settings = (ObservableFlags)settingsTable.loadDefault();
        settingsTable.watch(settings);
        return settings;
    }

	public PlayerState createState() {
		final PlayerState player = (PlayerState)playerTable.loadDefault();
		playerTable.addSaveCallback(player);
		return player;
	}

	/** Constructs and returns the currently persisted save state of the game. */
	public GameGrid buildSaveState() {
		final GameGrid grid = (GameGrid)gameGridTable.loadDefault();

		for (AnimalCage cage: getCages()) {
			grid.addObject(cage);
			animalTable.watch(cage);
		}
		
		for (PlacedItem decoration: getDecorations()) {
			grid.addObject(decoration);
			decorationTable.observe(decoration);
		}
		
		for (GorillaPlacement structure: getSupportStructures()) {
			grid.addObject(structure);
			supportStructureTable.registerListener(structure);
		}
		
		for (GorillaHarvest tree: getTrees()) {
			grid.addObject(tree);
			treeTable.watchTree(tree);
		}
		
		// Trash is added only where the grid can take it; trash that cannot be placed has its row
		// deleted, so it does not come back on the next load.
		for (TrashItem trashItem: getTrashItems()) {
			if (grid.canAdd(trashItem)) {
				grid.addObject(trashItem);
				trashTable.watchTrash(trashItem);
			} else {
				trashTable.delete(trashItem);
			}
		}

		// Occupancy is marked valid only after every object has been added.
		grid.setOccupancyValid(true);
		gameGridTable.watch(grid);
		return grid;
	}
	
	/** 
	 * Loads the achievements for the given stats, saves each of them and watches it for changes.
	 * 
	 * @return the achievements
	 */
	public List<Achievement> getAchievements(AchievementStats stats) {
		List<Achievement> list = achievementTable.loadAll(stats);
		for (Achievement achievement: list) {
			achievementTable.save(achievement);
			achievementTable.registerListener(achievement);
		}
		return list;
	}

	
	/** 
	 * Gets all of the animal cage rows in the database
	 * 
	 * @return all of the animal cage 
	 */
	public List<AnimalCage> getCages() {
		return animalTable.findAll();
	}
	
	public BreedingSlotManager createBreedingSlots() {
		final BreedingSlotManager slots = (BreedingSlotManager)nestTable.loadDefault();
    	nestTable.observe(slots);
		return slots;
	}

	public CrossbreedSlotCostTable createCrossbreedingSlots() {
		final CrossbreedSlotCostTable result = (CrossbreedSlotCostTable)crossbreedingNestTable.loadDefault();
    	crossbreedingNestTable.observe(result);
		return result;
	}

	/** 
	 * Gets all of the trash rows in the database
	 * 
	 * @return   all of the trash
	 */
	public List<TrashItem> getTrashItems() {
		return trashTable.getAllTrash();
	}
	
	/**
	 * Gets all of the trees in the database.
	 * 
	 * @return a list of all of the Trees.
	 */
	public List<GorillaHarvest> getTrees() {
		return treeTable.getAllTrees();
	}
	
	public ShownCount findOffer(AnimalType type) {
		return offerTable.findOffer(type);
	}
	
	public void saveOffer(ShownCount record) {
		offerTable.save(record);
	}
	
	/**
	 * Gets all of the support structures.
	 * 
	 * @return a list of all of the support structures.
	 */
	public List<GorillaPlacement> getSupportStructures() {
		return supportStructureTable.loadAll();
	}
	
	/**
	 * Gets all of the decorations
	 * 
	 * @return a list of all of the decorations.
	 */
	public List<PlacedItem> getDecorations() {
		return decorationTable.loadAll();
	}
	
	public SeenPairTracker createCrashReportList() {
		return (SeenPairTracker)crashReportTable.loadDefault();
	}
	
	public List<AnalyticsEvent> getAnalyticsEvents() {
		return analyticsTable.getAllAnalyticsEvents();
	}
	
	/** 
	 * Deletes a portion of the analytics events from the database.
	 * 
	 * @param eventList the list of events that need to be removed from the database
	 */
	public void deleteAnalyticsEvents(List<AnalyticsEvent> eventList) {
		analyticsTable.deleteEvents(eventList);
	}

    /** Retrieves the purchase with the given order ID. */
    public PurchaseRecord getPurchase(String orderId) {
    	return purchaseTable.findByOrderId(orderId);
    }
    
    /** 
     * Stores a purchase.
     * 
     * @param record the purchase to store
     */
    public void savePurchase(PurchaseRecord record) {
    	purchaseTable.insertPurchase(record);
    }
    
    /**
     * Stores an analytics event to be sent out later.
     * 
     * @param payload - Data of the event.
     */
    public void logAnalyticsEvent(final String payload) {
    	analyticsTable.save(new AnalyticsEvent(payload));
    }

	/**
	 * Callers reach this only through removeEntity.
	 */
	private void removeCage(AnimalCage cage) {
		animalTable.delete(cage);
	}

    /** Saves an {@link Achievement} and watches it for changes. */
	public void updateAchievement(Achievement achievement) {
		achievementTable.save(achievement);
		achievementTable.registerListener(achievement);
	}
	
	/**
	 * Saves the row, then adds an observer. A cage passed in more than once gets one more observer
	 * each time.
	 */
	public void updateCage(AnimalCage cage) {
		animalTable.save(cage);
		animalTable.watch(cage);
	}

	public void watchClock(WallClock clock) {
		wallClockTable.watch(clock);
	}
	
    public void updateSupportStructure(GorillaPlacement structure) {
        supportStructureTable.save(structure);
        supportStructureTable.registerListener(structure);
	}

    private void removeSupportStructure(GorillaPlacement structure) {
        supportStructureTable.delete(structure);
    }

	/**
	 * Removes a decoration from the database.
	 * 
	 * @param object the decoration to remove
	 */
	private void removeDecoration(PlacedItem object) {
		decorationTable.delete(object);
	}

    /**
     * Deletes the row of the object's table. The checks run in order, so an object that is
     * ownable is treated as a cage even when a later check would also match.
     * Objects that match no branch are left untouched.
     */
    public void removeEntity(PlacedObject object) {
        if (object.isOwnable()) {
            removeCage((AnimalCage) object);
        } else if (object.isSelectable() || object.isSidewalk()) {
            removeDecoration((PlacedItem) object);
        } else if (object instanceof GorillaPlacement) {
            removeSupportStructure((GorillaPlacement) object);
        } else if (object instanceof GorillaHarvest) {
            removeTree((GorillaHarvest) object);
        }
    }

    public void saveDecoration(Decoration decoration) {
		decorationTable.save(decoration);
		decorationTable.observe(decoration);
	}
    
    public void saveSidewalk(SidewalkTile sidewalk) {
		decorationTable.save(sidewalk);
    	decorationTable.observe(sidewalk);
	}

    public void saveTrashItem(TrashItem object) {
		trashTable.save(object);
		trashTable.watchTrash(object);
	}

    /** Removes a tree from the database */
    private void removeTree(GorillaHarvest tree) {
		treeTable.delete(tree);
	}

    public void saveTreeState(GorillaHarvest tree) {
		treeTable.save(tree);
		treeTable.watchTree(tree);
	}

	public void restoreClock() {
		wallClockTable.restoreClock();
	}

	/** Stores a crash report message together with the app version. */
	public void saveCrashReport(String message, String versionId) {
		crashReportTable.insertCrashReport(message, versionId);
	}

	/**
	 * Creates the database tables if they don't already exist.
	 * 
	 * @param database the database
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		// Creation is run as an upgrade from version 0, so every migration from 1 up to the
		// current version runs against the empty database.
		Logger.d("databaseMigration", "TapZooDatabaseHelper.onCreate called");		
		this.onUpgrade(database, 0, databaseVersion);
	}

	/**
	 * Runs the migration of every table for each version after
	 * <code>oldVersion</code> up to and including <code>newVersion</code>.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Logger.d("databaseMigration", "TapZooDatabaseHelper.onUpgrade: oldVersion = " + oldVersion + ", newVersion = " + newVersion);
		
		// For each version step, every table upgrades before the next step begins. With oldVersion
		// 2 and newVersion 4, steps 3 and then 4 run over all tables.
		for (int i = oldVersion + 1; i <= newVersion; ++i) {
			Logger.d("migration", "Running migration #" + i);
			for (DatabaseTable table: tables) {
				table.upgrade(database, i);
			}
		}

		try {
			// Clears the cache when this upgrade passes the sprite sheet feature.
			if (Feature.CLEAR_DCON_AFTER_SPRITE_SHEETS.getFeatureId() > oldVersion
					&& Feature.CLEAR_DCON_AFTER_SPRITE_SHEETS.getFeatureId() <= newVersion
					&& Feature.CLEAR_DCON_AFTER_SPRITE_SHEETS.enabled) {
				Logger.d("DCon", "Clearing dcon cache after upgrading to sprite sheets.");
				AsyncImageLoader.getInstance().clearCache();
			}
		} catch (Throwable t) {
			Logger.i(TAG, "Could not clear DCon cache.", t);
		}
		
		databaseVersion = newVersion;
	}


	/**
	 * Closes the database.
	 */
	@Override
    public void close() {
        // The singleton is dropped after closing, so getInstance builds a fresh helper afterwards.
        super.close();
        clearInstance();
    }

}
