/*
 * Loads notification templates once from a CSV asset and looks them up by name. getInstance
 * creates the shared instance on first call from "Parameters/LocalNotifications.csv" via
 * ResourceManager. The constructor turns each CSV row into a NotificationTemplate keyed by its
 * name.
 */
package com.vallalix.android.tapzoo.notification;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ResourceManager;

public class NotificationRegistry {
    private Map<String, NotificationTemplate> notificationsByName;
    private static NotificationRegistry instance;
    
    public static NotificationRegistry getInstance() {
        if(instance == null) {
            ResourceManager rm = ResourceManager.getInstance();
            instance = new NotificationRegistry(rm.openAsset("Parameters/LocalNotifications.csv"));
        }
        return instance;
    }
    
    public NotificationRegistry(Reader r) {
        notificationsByName = new HashMap<String, NotificationTemplate>();
        CsvReader csvReader = new CsvReader();
        csvReader.read(r);
        for (CsvRow row : csvReader.getRows()) {
            NotificationTemplate item = new NotificationTemplate(row);
            // If two rows share a name, the later row replaces the earlier one.
            notificationsByName.put(item.getName(), item);
        }        
    }
    
    public NotificationTemplate getNotification(String notificationName) {
        // Returns null for a name the CSV does not contain.
        return notificationsByName.get(notificationName);
    }
}
