package com.vallalix.android.tapzoo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.model.WallClock;

/**
 * Format strings come from the notifications CSV, with "%@" placeholders turned into "%s".
 */
public class NotificationTemplate {
    public static Intent createActionIntent(Context c, String action) {
        Intent intent = new Intent(c, ZooActivity.class);
        intent.setAction(action);
        return intent;
    }

    private static Notification buildNotification(Context c, String contentTitle, 
            String contentText, int icon, Intent intent) {
        long when = WallClock.getSystemTimeMillis();
        Notification n = new Notification(icon, null, when);
        n.defaults |= Notification.DEFAULT_LIGHTS;
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        n.setLatestEventInfo(c.getApplicationContext(), 
                contentTitle,
                contentText,  
                toActivityPendingIntent(c, intent));
        return n;
    }
    
    private static PendingIntent toActivityPendingIntent(Context c, Intent intent) {
        // Flags 0 reuse an existing matching PendingIntent without updating its extras.
        return PendingIntent.getActivity(c, 0, intent, 0);
    }

    private boolean enabled;
    private String notificationName;
    private String textFormat;
    private String titleFormat;
    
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

    public String formatTitle(Object... format) {
        return String.format(titleFormat, format);
    }
    
    /**
     * Shows the raw formats, so any placeholders appear unformatted.
     */
    public void showNotification(Context c, String action) {
        showCustomNotification(c, titleFormat, textFormat, action);
    }
    
    public void showCustomNotification(Context c, String formattedTitle, 
            String formattedText, String action) {
        showNotificationWithIntExtra(c, formattedTitle, formattedText, action, null, -1);
    }
    
    public void showNotificationWithIntExtra(Context c, String formattedTitle, 
            String formattedText, String action, String extraKey, int i) {
        popNotification(c, formattedTitle, formattedText, action, extraKey, i, null);
    }
    
    public void showNotificationWithStringExtra(Context c, String formattedTitle, 
            String formattedText, String action, String extraKey, String extra) {
        popNotification(c, formattedTitle, formattedText, action, extraKey, -1, extra);
    }
    
    public String formatText(Object... format) {
        return String.format(textFormat, format);
    }
    
    private void popNotification(Context c, String contentTitle, String contentText, String action,
            String extraKey, int extraInt, String extraString) {
        Logger.d("alarm", "popNotification at " + WallClock.getSystemTimeMillis() + " with enabled " + 
                isEnabled() + ", title '" + contentTitle + "', content '" + contentText + "'");
        // Disabled templates are logged but never shown.
        if(isEnabled()) {
            NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = createActionIntent(c, action);
            // A non-null string extra wins; otherwise the int is stored, even -1.
            if(extraKey != null) {
                if(extraString != null) intent.putExtra(extraKey, extraString);
                else intent.putExtra(extraKey, extraInt);
            }
            // Fixed id 1 means each notification replaces the previous one.
            nm.notify(1, 
                    buildNotification(c, contentTitle, contentText, 
                          R.drawable.icon_notification, intent));            
        }
    }
    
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
