/*
 * Holds one notification's title and text format strings and its enabled flag, converting "%@"
 * placeholders to Java's "%s" when built. formatTitle and formatText fill those formats; the show
 * methods all end in popNotification. popNotification does nothing when the template is disabled,
 * and otherwise posts a notification whose tap opens ZooActivity with the given action and
 * optional extra. Every notification uses id 1, so each new one replaces the last shown. schedule
 * instead sets a broadcast alarm to DelayedNotificationAlarm a day ahead.
 */
package com.vallalix.android.tapzoo.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.model.WallClock;

public class NotificationTemplate {
    /**
     * The intent targets ZooActivity explicitly and carries the caller's action.
     */
    public static Intent createActionIntent(Context c, String action) {
        Intent intent = new Intent(c, ZooActivity.class);
        intent.setAction(action);
        return intent;
    }

    /**
     * All notifications share this one channel.
     */
    private static final String CHANNEL_ID = "zoo";

    /** A reminder to finish the tutorial comes a day after the game is left. */
    private static final long SCHEDULE_DELAY_MILLIS = 24L * 60 * 60 * 1000;

    private static Notification buildNotification(Context c, String contentTitle, 
            String contentText, int icon, Intent intent) {
        // The timestamp shown on the notification comes from the system clock.
        long when = WallClock.getSystemTimeMillis();
        Notification.Builder builder;
        // From API 26 a notification is only shown on a channel.
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel that already exists does not reset it, so this runs on every
            // build; the channel's visible name is the app label.
            NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    c.getApplicationInfo().loadLabel(c.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(c.getApplicationContext(), CHANNEL_ID);
        } else {
            builder = new Notification.Builder(c.getApplicationContext());
        }
        // Only the default lights are applied, with no default sound or vibration, and auto-cancel
        // removes the notification once tapped.
        return builder
                .setSmallIcon(icon)
                .setWhen(when)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(toActivityPendingIntent(c, intent))
                .build();
    }
    
    private static PendingIntent toActivityPendingIntent(Context c, Intent intent) {
        // The intent's extras replace those of an earlier notification with the same action.
        return PendingIntent.getActivity(c, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private boolean enabled;
    private String notificationName;
    private String textFormat;
    private String titleFormat;
    
    /**
     * Reads the CSV columns by name; any nonzero isEnabled value enables the template.
     */
    public NotificationTemplate(CsvRow row) {
        this(row.getString("notificationName"), 
                row.getString("titleText"), 
                row.getString("text"), 
                row.getInt("isEnabled") != 0);
    }
    
    public NotificationTemplate(String notificationName, String title, 
            String text, boolean enabled) {
        this.notificationName = notificationName;
        this.titleFormat = toJavaFormat(title);
        this.textFormat = toJavaFormat(text);
        this.enabled = enabled;
    }

    /**
     * E.g. a CSV title "%@ is ready" becomes "%s is ready", and formatTitle("Lion") gives "Lion is
     * ready"; a missing argument for a specifier throws.
     */
    public String formatTitle(Object... args) {
        return String.format(titleFormat, args);
    }
    
    /**
     * Shows the stored title and text without formatting them.
     */
    public void showNotification(Context c, String action) {
        showCustomNotification(c, titleFormat, textFormat, action);
    }
    
    public void showCustomNotification(Context c, String formattedTitle, 
            String formattedText, String action) {
        // A null key and -1 mean no extra is added.
        showNotificationWithIntExtra(c, formattedTitle, formattedText, action, null, -1);
    }
    
    public void showNotificationWithIntExtra(Context c, String formattedTitle, 
            String formattedText, String action, String extraKey, int extra) {
        popNotification(c, formattedTitle, formattedText, action, extraKey, extra, null);
    }
    
    public void showNotificationWithStringExtra(Context c, String formattedTitle, 
            String formattedText, String action, String extraKey, String extra) {
        // The string extra is non-null here, so popNotification uses it and ignores the -1.
        popNotification(c, formattedTitle, formattedText, action, extraKey, -1, extra);
    }
    
    /** Schedules this notification as an alarm with the given action. */
    public void schedule(Context c, String action) {
        // The intent carries only the action; with request code 0, scheduling the same action
        // again replaces the pending alarm.
        Intent broadcastIntent = new Intent(c.getApplicationContext(), DelayedNotificationAlarm.class);
        broadcastIntent.setAction(action);
        DelayedNotificationAlarm.setAlarmAfterDelay(c,
                DelayedNotificationAlarm.toBroadcastPendingIntent(c, broadcastIntent),
                SCHEDULE_DELAY_MILLIS);
    }
    
    public String formatText(Object... args) {
        return String.format(textFormat, args);
    }
    
    private void popNotification(Context c, String contentTitle, String contentText, String action,
            String extraKey, int extraInt, String extraString) {
        // The log line is written even when the template is disabled.
        Logger.d("alarm", "popNotification at " + WallClock.getSystemTimeMillis() + " with enabled " + 
                isEnabled() + ", title '" + contentTitle + "', content '" + contentText + "'");
        if(isEnabled()) {
            NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = createActionIntent(c, action);
            // When a key is given, a non-null string extra wins over the int extra.
            if(extraKey != null) {
                if(extraString != null) intent.putExtra(extraKey, extraString);
                else intent.putExtra(extraKey, extraInt);
            }
            nm.notify(1, 
                    buildNotification(c, contentTitle, contentText, 
                          R.drawable.icon_notification, intent));            
        }
    }
    
    /**
     * Only "%@" is rewritten; other specifiers such as "%d" pass through unchanged.
     */
    private String toJavaFormat(String phpFormat) {
        return phpFormat.replaceAll("%@", "%s");
    }
    
    public String getName() {
        return notificationName;
    }
    
    public boolean isEnabled() {
        return enabled;
    }

}
