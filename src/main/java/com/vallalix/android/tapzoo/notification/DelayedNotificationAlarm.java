/*
 * Schedules the game's delayed notifications as alarms and handles them when they fire. Each
 * scheduling method builds an Intent aimed at this receiver, tags it with an AlarmAction name and
 * extras (mostly title and text formatted from NotificationRegistry templates), wraps it in a
 * broadcast PendingIntent and passes it to setAlarm. The trigger time is either a delay from the
 * system clock or a game-clock time converted by toSystemTime. When an alarm fires, onReceive sets
 * up the shared context holders, loads settings and hands the intent to the AlarmAction whose name
 * matches its action. Cancelling works by rebuilding an intent with the same component and action,
 * so the PendingIntent lookup finds the scheduled one.
 */
package com.vallalix.android.tapzoo.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.util.AppContextHolder;
import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.util.ResourceManager;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.ObservableFlags;
import com.vallalix.android.tapzoo.model.WallClock;

import java.util.ArrayList;
import java.util.List;

public class DelayedNotificationAlarm extends BroadcastReceiver {
	
	/**
	 * One day in milliseconds: 24 * 60 * 60 * 1000.
	 */
	private static final int DAY_IN_MILLIS = 86400000;

    // Converts a game-clock timestamp to the system clock.
    public static long toSystemTime(long triggerAtMillis) {
	    // Keeps the same distance from "now" on both clocks; e.g. game clock at 1000, system clock
	    // at 5000 and a trigger at 1600 gives 1600 - 1000 + 5000 = 5600, still 600 ms ahead.
	    return triggerAtMillis - WallClock.getTimeInMillis() + WallClock.getSystemTimeMillis();
	}

	/**
	 * Request code 0 with FLAG_UPDATE_CURRENT means intents with the same component, action and
	 * data share one PendingIntent, so a new schedule replaces the earlier alarm's extras and
	 * cancelAlarm can find it again.
	 */
	static PendingIntent toBroadcastPendingIntent(Context context, Intent intent) {
	    return PendingIntent.getBroadcast(context.getApplicationContext(), 
	            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
	
	/**
	 * The title gets the animal type's name and the text takes no arguments; NEST_INDEX is carried
	 * along so the receiver knows which nest finished.
	 */
	public static Intent createCrossbreedingFinishedIntent(Context c, AnimalType type, int nest) {
	    Intent i = new Intent(c.getApplicationContext(), DelayedNotificationAlarm.class);
	    i.setAction(AlarmAction.CROSSBREEDING_FINISHED_ACTION.getName());
        NotificationTemplate template = NotificationRegistry.getInstance().getNotification("Breeding-finished");
        i.putExtra("CONTENT_TITLE", template.formatTitle(type.getName()));
        i.putExtra("CONTENT_TEXT", template.formatText());
        i.putExtra("NEST_INDEX", nest);
        return i;
	}
	
	public static void scheduleCrossbreedingAlarm(Context c, BreedingSlot nest, int nestIndex) {
	    Intent finishedIntent = createCrossbreedingFinishedIntent(c, nest.getItem().getDefinition(),
	            nestIndex);
	    // The nest index is the request code, so each nest keeps its own alarm and rescheduling
	    // the same nest replaces only that nest's alarm.
	    PendingIntent broadcastIntent = PendingIntent.getBroadcast(c.getApplicationContext(), 
	            nestIndex, finishedIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	    setAlarmAfterDelay(c, broadcastIntent, nest.getItem().getRemainingTime());
	}
	
	/**
	 * Each entry is a tab-separated string whose first field is a delay in milliseconds; only the
	 * first entry's delay is used, so the list must be non-empty (get(0) throws otherwise) and
	 * ordered by finish time. E.g. a first entry of "60000\t..." fires after 60 s, and the whole
	 * list travels in the extra.
	 */
	public static void scheduleBreedingFinishedAlarm(final Context c, ArrayList<String> nests) {
	    // Schedule alarm for first one to finish
	    String firstItem[] = nests.get(0).split("\t");
	    Intent broadcastIntent = new Intent(c.getApplicationContext(), DelayedNotificationAlarm.class);
	    broadcastIntent.setAction(AlarmAction.BREEDING_FINISHED_ACTION.getName());
	    broadcastIntent.putExtra("NESTS_IN_HATCH_ORDER", nests);
	    setAlarmAfterDelay(c, toBroadcastPendingIntent(c, broadcastIntent), 
	            Long.valueOf(firstItem[0]));
	}
	
    /**
     * The delay is the grow time of the grid's top attraction, and the message is built for the
     * cages that will be ready at now plus that delay; the extra is null when none will be.
     */
    public static void scheduleHarvestAvailableAlarm(Context c, GameGrid grid) {
        AnimalCage shortestCage = grid.getTopAttraction();
        Intent broadcastIntent = new Intent(c.getApplicationContext(), DelayedNotificationAlarm.class);
        broadcastIntent.setAction(AlarmAction.HARVEST_AVAILABLE_ACTION.getName());
        long growTime = shortestCage.getAnimalType().getGrowTimeMillis();
        String[] item = buildHarvestMessage(grid.getCages(), WallClock.getTimeInMillis() + growTime);
        broadcastIntent.putExtra("NOTIFICATION_TITLE_AND_TEXT", item);
        setAlarmAfterDelay(c, toBroadcastPendingIntent(c, broadcastIntent), growTime );        
    }
    
	/**
	 * Counts the units ready at atTime and picks a template by count; e.g. 3 ready cages choose
	 * "Harvesting-moreThan2" and format the title with the first ready cage's lower-cased name and
	 * 2 others. Returns title, text and template key, or null when no unit is ready.
	 */
	public static String[] buildHarvestMessage(List<AnimalCage> units, long atTime) {
        List<AnimalCage> readyUnits = new ArrayList<AnimalCage>(); 
        for(AnimalCage u : units) {
            if(u.isReadyAt(atTime)) readyUnits.add(u);
        }
        String key;
        if(readyUnits.size() > 2) {
            key = "Harvesting-moreThan2";
        } else if(readyUnits.size() == 2) {
            key = "Harvesting-2";
        } else if (readyUnits.size() == 1) {
            key = "Harvesting-1";
        } else {
            return null;
        }
        NotificationTemplate template = NotificationRegistry.getInstance().getNotification(key);
        return new String[] { 
                template.formatTitle(readyUnits.get(0).getName().toLowerCase(), readyUnits.size() - 1),
                template.formatText(),
                key
                };
	}
	
    /**
     * E.g. days = 3 fires after 3 * 86,400,000 = 259,200,000 ms; the intent is returned so the
     * caller can keep it.
     */
    public static Intent scheduleInactiveAlarm(Context c, int days) {
        Intent broadcastIntent = new Intent(c.getApplicationContext(), DelayedNotificationAlarm.class);
        broadcastIntent.setAction(AlarmAction.INACTIVE_ACTION.getName());
        broadcastIntent.putExtra("DAYS", days);
        setAlarmAfterDelay(c, toBroadcastPendingIntent(c, broadcastIntent), DAY_IN_MILLIS * days);
        return broadcastIntent;
    }

    public static void cancelInactiveAlarm(Context c) {
        cancelAlarm(c, AlarmAction.INACTIVE_ACTION);
    }
    
    /**
     * Unlike the delay-based alarms, this one fires at an absolute time taken from the grid on the
     * game clock.
     */
    public static void scheduleLandUpgradeAlarm(Context c, GameGrid g) {
        Intent broadcastIntent = new Intent(c.getApplicationContext(), DelayedNotificationAlarm.class);
        broadcastIntent.setAction(AlarmAction.LAND_UPGRADE_READY_ACTION.getName());
        NotificationTemplate template = NotificationRegistry.getInstance().getNotification("Land_expansion-finished");
        broadcastIntent.putExtra("CONTENT_TITLE", String.format(template.formatTitle()));
        broadcastIntent.putExtra("CONTENT_TEXT", template.formatText());
        scheduleAlarmInGameTime(c, toBroadcastPendingIntent(c, broadcastIntent), g.getEndTimeMillis());        
    }
    
    private static void scheduleAlarmInGameTime(Context c, PendingIntent pendingIntent, 
            long triggerAtMillis) {
        setAlarm(c, pendingIntent, toSystemTime(triggerAtMillis));
    }

    /**
     * The delay counts from the system clock, not the game clock.
     */
    static void setAlarmAfterDelay(Context c, PendingIntent pendingIntent, long delayMillis) {
        long triggerAt = WallClock.getSystemTimeMillis() + delayMillis;
        setAlarm(c, pendingIntent, triggerAt);
    }
    
    /**
     * RTC takes a wall-clock time and does not wake the device; an alarm that comes due while it
     * sleeps is delivered when it next wakes. Setting an equal PendingIntent again replaces its
     * earlier alarm.
     */
    private static void setAlarm(Context c, PendingIntent p, long triggerAtMillis) {
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        Logger.d("alarm", "Enqueued alarm at " + System.currentTimeMillis() + 
                  " scheduled for " + triggerAtMillis);
        am.set(AlarmManager.RTC, triggerAtMillis, p);
    }
    
    /**
     * Matching ignores extras, so an intent with only the component and action finds the
     * PendingIntent made by the scheduling method.
     */
    private static void cancelAlarm(Context c, AlarmAction action) {
        Intent broadcastIntent = new Intent(c.getApplicationContext(), DelayedNotificationAlarm.class);
        broadcastIntent.setAction(action.getName());
        PendingIntent pendingIntent = toBroadcastPendingIntent(c, broadcastIntent);
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);        
    }
    
    public static void cancelLandUpgradeAlarm(Context c) {
        cancelAlarm(c, AlarmAction.LAND_UPGRADE_READY_ACTION);
    }

    /**
     * Fires one day before the offer ends, using the offer end as a system time with no game-clock
     * conversion. The data Uri makes each animal's intent distinct, so offers for different
     * animals keep separate alarms.
     */
    public static Intent scheduleLtoExpiringAlarm(Context c, AnimalType animal) {
        Intent broadcastIntent = new Intent(c.getApplicationContext(), DelayedNotificationAlarm.class);
        broadcastIntent.setAction(AlarmAction.LTO_EXPIRING_ACTION.getName());
        NotificationTemplate template = NotificationRegistry.getInstance().getNotification("LTO-expiring");
        broadcastIntent.putExtra("CONTENT_TITLE", template.formatTitle());
        broadcastIntent.putExtra("CONTENT_TEXT", template.formatText(animal.getName()));
        // The animal name is carried in the intent's data Uri.
        broadcastIntent.setData(new Uri.Builder().path(animal.getName()).build());
        setAlarm(c, toBroadcastPendingIntent(c, broadcastIntent), 
                animal.getOfferEnd().getTime() - DAY_IN_MILLIS);
        return broadcastIntent;
    }
	
    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast can arrive when no activity has run in this process, so the static context
        // holders are set before settings are loaded and the action is handled.
        AppContextHolder.setContext(context);
        String action = intent.getAction();
        ResourceManager.setContext(context);
        ObservableFlags settings = DatabaseHelper.getInstance(context).createSettings();
        Logger.d("alarm", "onReceive: at " + System.currentTimeMillis() + 
                   ", intent action: " + action);
        AlarmAction.fromAction(action).handle(context, intent, settings);
    }    
}
