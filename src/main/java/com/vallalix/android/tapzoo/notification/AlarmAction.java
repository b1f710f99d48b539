package com.vallalix.android.tapzoo.notification;

import android.content.Context;
import android.content.Intent;

import com.vallalix.android.tapzoo.model.ObservableFlags;

import java.util.ArrayList;

/**
 * The alarms DelayedNotificationAlarm schedules. Each action name is the intent action of both the
 * alarm broadcast and the notification's ZooActivity intent, so handleIntent can tell them apart.
 */
public enum AlarmAction {
    BREEDING_FINISHED_ACTION("BREEDING_FINISHED") {
        @Override
        boolean isEnabled(ObservableFlags settings) {
            return settings.isBreedingNotificationsEnabled();
        }

        /**
         * Shows the first nest to hatch and schedules the next one after the remaining ones,
         * shifted by the delay that has just passed.
         */
        @Override
        void show(Context c, Intent intent) {
            // Each entry is "delay\ttitle\ttext". The list must be present and non-empty, or
            // get(0) throws.
            ArrayList<String> nests = intent.getStringArrayListExtra("NESTS_IN_HATCH_ORDER");
            String[] first = nests.get(0).split("\t");
            getTemplate("Breeding-finished").showCustomNotification(c, first[1], first[2], getName());
            long elapsed = Long.parseLong(first[0]);
            ArrayList<String> rest = new ArrayList<String>();
            for (String nest : nests.subList(1, nests.size())) {
                // A limit of 2 keeps the title and text, tabs included, as one field that is
                // passed on unchanged.
                String[] fields = nest.split("\t", 2);
                // For example, delays of 60000, 90000 and 150000 become 30000 and 90000 once the
                // first has fired.
                rest.add((Long.parseLong(fields[0]) - elapsed) + "\t" + fields[1]);
            }
            // The chain stops after the last nest has been shown.
            if (rest.size() > 0) {
                DelayedNotificationAlarm.scheduleBreedingFinishedAlarm(c, rest);
            }
        }
    },
    CROSSBREEDING_FINISHED_ACTION("CROSSBREEDING_FINISHED") {
        @Override
        boolean isEnabled(ObservableFlags settings) {
            return settings.isCrossbreedingNotificationsEnabled();
        }

        @Override
        void show(Context c, Intent intent) {
            // A missing NEST_INDEX extra reads as 0.
            getTemplate("Breeding-finished").showNotificationWithIntExtra(c,
                    intent.getStringExtra("CONTENT_TITLE"), intent.getStringExtra("CONTENT_TEXT"),
                    getName(), "NEST_INDEX", intent.getIntExtra("NEST_INDEX", 0));
        }
    },
    HARVEST_AVAILABLE_ACTION("HARVEST_AVAILABLE") {
        @Override
        boolean isEnabled(ObservableFlags settings) {
            return settings.isHarvestNotificationsEnabled();
        }

        /** The title, text and template key are null when no cage was ready. */
        @Override
        void show(Context c, Intent intent) {
            // Holds the title, text and template key, in that order.
            String[] item = intent.getStringArrayExtra("NOTIFICATION_TITLE_AND_TEXT");
            if (item != null) {
                getTemplate(item[2]).showCustomNotification(c, item[0], item[1], getName());
            }
        }
    },
    INACTIVE_ACTION("INACTIVE") {
        @Override
        void show(Context c, Intent intent) {
            getTemplate("Inactive").showNotification(c, getName());
        }
    },
    LAND_UPGRADE_READY_ACTION("LAND_UPGRADE_READY") {
        @Override
        void show(Context c, Intent intent) {
            getTemplate("Land_expansion-finished").showCustomNotification(c,
                    intent.getStringExtra("CONTENT_TITLE"), intent.getStringExtra("CONTENT_TEXT"),
                    getName());
        }
    },
    LTO_EXPIRING_ACTION("LTO_EXPIRING") {
        @Override
        boolean isEnabled(ObservableFlags settings) {
            return settings.isLtoNotificationsEnabled();
        }

        /** The alarm carries the animal in its data path; ZooActivity reads the animalName extra. */
        @Override
        void show(Context c, Intent intent) {
            // The alarm intent must carry data, or getPath is called on null and throws.
            getTemplate("LTO-expiring").showNotificationWithStringExtra(c,
                    intent.getStringExtra("CONTENT_TITLE"), intent.getStringExtra("CONTENT_TEXT"),
                    getName(), "animalName", intent.getData().getPath());
        }
    },
    TUTORIAL_INCOMPLETE_ACTION("TUTORIAL_INCOMPLETE") {
        @Override
        void show(Context c, Intent intent) {
            getTemplate("Tutorial").showNotification(c, getName());
        }
    };

    private static final String PREFIX = "com.vallalix.android.tapzoo.";

    private final String name;

    AlarmAction(String name) {
        // For example, INACTIVE becomes "com.vallalix.android.tapzoo.INACTIVE".
        this.name = PREFIX + name;
    }

    /** The intent action string. */
    public String getName() {
        return name;
    }

    /** Returns the action with the given intent action, or null for any other. */
    public static AlarmAction fromAction(String action) {
        for (AlarmAction a : values()) {
            // This is an exact, case-sensitive match on the full prefixed name. A null action
            // matches nothing and returns null.
            if (a.name.equals(action)) {
                return a;
            }
        }
        return null;
    }

    /** Kinds without a setting of their own are always enabled. */
    boolean isEnabled(ObservableFlags settings) {
        return true;
    }

    abstract void show(Context c, Intent intent);

    static NotificationTemplate getTemplate(String key) {
        return NotificationRegistry.getInstance().getNotification(key);
    }

    /** Pops the notification for the fired alarm unless its kind is turned off in the settings. */
    public void handle(Context c, Intent intent, ObservableFlags settings) {
        // A disabled kind shows nothing. For breeding, it also schedules none of the remaining
        // nests, so the chain ends there.
        if (isEnabled(settings)) {
            show(c, intent);
        }
    }
}
