package com.vallalix.android.tapzoo.analytics;

import android.content.Context;

import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.database.DbWriteQueue;
import com.vallalix.android.tapzoo.model.AchievementDefinition;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.CompositeMap;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.Structure;
import com.vallalix.android.tapzoo.util.Logger;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what the player does as analytics events. Each event is a text such as
 * "purchase:structure:Fence:100 coin"; events are stored in the database and go to the server with
 * the next game state request, after which they are deleted.
 */
public class AnalyticsTracker {
    /**
     * One shared tracker, so startId is whatever the most recent getEvents call left, from any
     * caller.
     */
    private static AnalyticsTracker instance;

    private Context context;
    /** Id of the first event handed out by the last {@link #getEvents()}, or -1. */
    private int startId = -1;

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /** Sets the context whose database keeps the events. */
    public void setContext(Context context) {
        this.context = context;
    }

    private DatabaseHelper database() {
        return DatabaseHelper.getInstance(context);
    }

    // ---- storing

    /** Stores one event. Before a context is set the event is only logged. */
    public void log(String payload) {
        Logger.d("analytics", payload);
        // Events logged before setContext are not stored and so are never sent.
        if (context != null) {
            database().logAnalyticsEvent(payload);
        }
    }

    /** Same as {@link #log(String)}. */
    public void logEvent(String payload) {
        log(payload);
    }

    /** Waits until the events logged so far have been written. */
    public void flush() {
        // Call before getEvents so that events logged just before are read too.
        DbWriteQueue.getInstance().flush();
    }

    // ---- sending

    /** The stored events not sent yet, oldest first. */
    public List<AnalyticsEvent> getEvents() {
        List<AnalyticsEvent> events = context != null
                ? database().getAnalyticsEvents()
                : new ArrayList<AnalyticsEvent>();
        // Overwritten on every call, with -1 for an empty result; read it right after the
        // getEvents it belongs to.
        startId = events.isEmpty() ? -1 : events.get(0).getId();
        return events;
    }

    /** The id of the first event of the last {@link #getEvents()}, or -1 if there was none. */
    public int getStartId() {
        return startId;
    }

    /** The events' payloads as a JSON array of strings. */
    public String toJsonArray(List<AnalyticsEvent> events) {
        JSONArray array = new JSONArray();
        for (AnalyticsEvent event : events) {
            // Only payloads go into the JSON; ids stay out. An empty list gives "[]".
            array.put(event.getPayload());
        }
        return array.toString();
    }

    /** Deletes the events the server has received. */
    public void markSent(List<AnalyticsEvent> events) {
        if (context != null) {
            database().deleteAnalyticsEvents(events);
        }
    }

    // ---- typed events

    private static String cost(CurrencyAmount amount) {
        // Amount, a space and the currency code, for example "100 coin".
        return amount.getAmount() + " " + amount.getCurrency().getCode();
    }

    /**
     * Each typed event is a colon-separated text with a fixed prefix; the server receives only
     * these texts, so renaming a prefix changes what it records.
     */
    public void logPurchase(Structure item) {
        // Logs under "item", though logStructurePurchase takes the same type and logs under
        // "structure".
        log("purchase:item:" + item.getName());
    }

    public void logPurchase(CurrencyAmount cost, int slot) {
        log("purchase:crossbreed_slot:" + slot + ":" + cost(cost));
    }

    public void logPurchase(String name, CurrencyAmount cost) {
        log("purchase:breed:" + name + ":" + cost(cost));
    }

    public void logCrossbreedStart(String animal, CurrencyAmount cost) {
        log("crossbreed:start:" + animal + ":" + cost(cost));
    }

    /**
     * Takes the cost first, but the text puts the animal first, as in logCrossbreedStart.
     */
    public void logExpedite(CurrencyAmount cost, String animal) {
        log("crossbreed:expedite:" + animal + ":" + cost(cost));
    }

    public void logStaffPurchase(GameObjectType item) {
        log("purchase:staff:" + item.getName());
    }

    public void logStructurePurchase(Structure item) {
        log("purchase:structure:" + item.getName());
    }

    public void logSupportStructurePurchase(GameObjectType item) {
        log("purchase:support_structure:" + item.getName());
    }

    public void logTreePurchase(GameObjectType item) {
        log("purchase:tree:" + item.getName());
    }

    public void logUpgradeStarted(CompositeMap upgrade) {
        log("land_upgrade:start:" + upgrade.getMapId());
    }

    public void logUpgradeCompleted(CompositeMap upgrade) {
        log("land_upgrade:complete:" + upgrade.getMapId());
    }

    public void track(AchievementDefinition achievement) {
        log("achievement:complete:" + achievement.getId());
    }

    public void trackInstantFinish(CurrencyAmount cost, BreedingSlot slot) {
        log("breed:instant_finish:" + cost(cost));
    }

    public void trackSlotUnlock(CurrencyAmount cost, int slot) {
        // Breeding slots log under "breeding_slot", crossbreed slots under "crossbreed_slot"; the
        // slot number comes before the cost.
        log("purchase:breeding_slot:" + slot + ":" + cost(cost));
    }

    public void logFeatureCrossbreed() {
        log("feature:crossbreed");
    }

    public void logUncleanShutdown() {
        log("session:unclean_shutdown");
    }

    /** Records that an animal bought on offer has been put to breeding. */
    public void logBreedSent(AnimalType animal) {
        log("breed:sent:" + animal.getName());
    }
}
