/*
 * Keeps one shared model per history file name, holding the activities that can handle an intent
 * and a list of chosen-activity history records, and notifies DataSetObservable observers when
 * they change. getInstance creates or reuses a model under CACHE_LOCK and schedules a
 * ReadHistoryTask on the single IO thread. setIntent queries the PackageManager and wraps each
 * match in a WeightedResolveInfo. chooseActivity and setDefaultActivity append a HistoryEntry,
 * which trims the list, schedules a WriteHistoryTask and hands the activities plus a read-only
 * history view to the PlaylistsCallback store. Most state is guarded by lock, but
 * getActivityIndex, chooseActivity and setDefaultActivity read activities without taking it.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.DataSetObservable;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class ActivityChooserModel extends DataSetObservable {
    static final String         TAG;
    private static final Object CACHE_LOCK;
    /**
     * Keyed by the file name exactly as passed to getInstance, before the ".xml" suffix is added,
     * so "recent" and "recent.xml" get two separate models that share one history file.
     */
    private static final Map    instances;
    /**
     * A single thread, so history reads and writes run one at a time in the order they were
     * submitted.
     */
    private static final Executor IO_EXECUTOR;
    /**
     * Oldest record first; trimHistory removes from index 0.
     */
    final List historicalRecords;
    final Object lock;
    final Handler handler;
    final Context context;
    final String historyFileName;
    private final List activities;
    /**
     * Receives the activity list and the history in updateActivities; when null, updateActivities
     * does nothing.
     */
    private PlaylistsCallback store;
    /**
     * Maximum number of history records kept after trimHistory.
     */
    private int              historySize;
    private boolean          persistPending;
    private boolean          historyLoaded;
    boolean                  historyChanged;
    private Intent           launchIntent;
    private ChooseActivityListener historyListener;

    static {
        TAG = ActivityChooserModel.class.getSimpleName();

        CACHE_LOCK = new Object();

        instances = new HashMap();

        IO_EXECUTOR = Executors.newSingleThreadExecutor();
    }

    private ActivityChooserModel(Context context, String fileName) {
        lock                = new Object();
        activities          = new ArrayList();
        historicalRecords   = new ArrayList();
        store               = new PackageRankUpdater(this, (byte) 0);
        historySize         = 50;
        // Both persistPending and historyChanged start true, so the first getInstance call always
        // schedules a read and sets historyLoaded.
        persistPending      = true;
        historyLoaded       = false;
        historyChanged      = true;
        handler             = new Handler();
        // The application context is kept because the model lives on in the static instances map.
        this.context        = context.getApplicationContext();

        // Example: "recent" becomes "recent.xml", "recent.xml" stays as is, and a null or empty
        // name is kept, in which case no read or write task is ever scheduled.
        if (!TextUtils.isEmpty(fileName) && !fileName.endsWith(".xml")) {
            historyFileName = fileName + ".xml";
        } else {
            historyFileName = fileName;
        }
    }

    public static ActivityChooserModel getInstance(Context context, String historyFileName) {
        synchronized (CACHE_LOCK) {
            ActivityChooserModel model = (ActivityChooserModel) instances.get(historyFileName);
            if (model == null) {
                model = new ActivityChooserModel(context, historyFileName);
                instances.put(historyFileName, model);
            }
            synchronized (model.lock) {
                // A read is scheduled only when both flags are true; clearing persistPending stops
                // later getInstance calls from scheduling it again.
                if (model.persistPending && model.historyChanged) {
                    model.persistPending = false;
                    model.historyLoaded = true;
                    if (!TextUtils.isEmpty(model.historyFileName)) {
                        IO_EXECUTOR.execute(new ReadHistoryTask(model, (byte) 0));
                    }
                }
            }

            return model;
        }
    }

    private boolean addHistoricalRecord(HistoryEntry historicalRecord) {
        synchronized (lock) {

            if (historicalRecords.add(historicalRecord)) {
                historyChanged = true;
                // Trimming runs before the write is scheduled, so the history has at most
                // historySize entries when the write task is queued.
                trimHistory();
                synchronized (lock) {
                    if (!historyLoaded) {
                        // Adding records requires historyLoaded, which only getInstance sets.
                        throw new IllegalStateException("No preceding call to #readHistoricalData");
                    }
                    // historyChanged was just set above, so this swaps the flags: the change is
                    // consumed and persistPending marks a write as queued.
                    if (historyChanged) {
                        historyChanged = false;
                        persistPending = true;
                        if (!TextUtils.isEmpty(historyFileName)) {
                            IO_EXECUTOR.execute(new WriteHistoryTask(this, (byte) 0));
                        }
                    }
                }

                updateActivities();
                return true;
            } else {
                return false;
            }
        } // lock
    }

    /**
     * Passes the live activity list and an unmodifiable view of the history to the store, then
     * notifies observers. If the intent matched no activities, this returns early and observers
     * are not notified from here.
     */
    final void updateActivities() {
        synchronized (lock) {
            if (store == null || activities.isEmpty()) {
                return;
            }

            PlaylistsCallback listReadyListener = store;
            Intent intent = launchIntent;
            listReadyListener.onListsReady(activities, Collections.unmodifiableList(historicalRecords));
            notifyChanged();

            return;
        }
    }

    /**
     * The caller must hold lock. Example: with 53 records and a limit of 50, trimCount is 3 and
     * the three oldest entries are removed.
     */
    final void trimHistory() {
        List historicalRecordsSnapshot = historicalRecords;
        int historySizeLimit = historySize;
        int trimCount = historicalRecordsSnapshot.size() - historySizeLimit;
        if (trimCount > 0) {
            historyChanged = true;
            for (int i = 0; i < trimCount; i++) {
                historicalRecordsSnapshot.remove(0);
            }
        }
    }

    public final int getActivityCount() {
        synchronized (lock) {
            return activities.size();
        }
    }

    /**
     * Matches by reference, so the argument must be the same ResolveInfo instance returned by
     * getActivity; any other instance gives -1.
     */
    public final int getActivityIndex(ResolveInfo resolveInfo) {
        List activities = this.activities;
        int activityCount = activities.size();
        for (int i = 0; i < activityCount; i++) {
            WeightedResolveInfo currentResolveInfo = (WeightedResolveInfo) activities.get(i);
            if (currentResolveInfo.resolveInfo == resolveInfo) {
                return i;
            }
        }
        return -1;
    }

    public final ResolveInfo getActivity(int index) {
        synchronized (lock) {
            return ((WeightedResolveInfo) activities.get(index)).resolveInfo;
        }
    }

    public final void setIntent(Intent intent) {
        synchronized (lock) {
            // Only the same Intent instance skips the re-query; an equal but distinct intent
            // rebuilds the list.
            if (launchIntent == intent) {
                return;
            }
            launchIntent = intent;
            activities.clear();

            if (launchIntent == null) {
                notifyChanged();
            } else {
                PackageManager pm = context.getPackageManager();
                List resolveInfos = pm.queryIntentActivities(launchIntent, 0);
                int resolveInfoCount = resolveInfos.size();
                for (int i = 0; i < resolveInfoCount; i++) {
                    ResolveInfo resolveInfo = (ResolveInfo) resolveInfos.get(i);
                    activities.add(new WeightedResolveInfo(this, resolveInfo));
                }
                updateActivities();
            }
        }
    }

    public final void setHistoryListener(ChooseActivityListener valueChangeListener) {
        historyListener = valueChangeListener;
    }

    /**
     * Builds an explicit copy of launchIntent aimed at the chosen component. If the listener
     * returns true, null is returned and nothing is added to the history; otherwise a record with
     * weight 1.0 is added.
     */
    public final Intent chooseActivity(int index) {
        Intent choiceIntent = null;
        WeightedResolveInfo chosenInfo = (WeightedResolveInfo) activities.get(index);
        ComponentName chosenName = new ComponentName(chosenInfo.resolveInfo.activityInfo.packageName,
                chosenInfo.resolveInfo.activityInfo.name);

        choiceIntent = new Intent(launchIntent);
        choiceIntent.setComponent(chosenName);

        // The listener may take over the choice, then no intent is returned
        if (historyListener != null) {

            new Intent(choiceIntent);
            boolean historyChanged = historyListener.onChooseActivity();
            if (historyChanged) {
                return null;
            }
        }

        addHistoricalRecord(new HistoryEntry(chosenName, System.currentTimeMillis(), 1.0F));

        return choiceIntent;
    }

    /**
     * Index 0 is treated as the default; returns null when no activities are loaded.
     */
    public final ResolveInfo getDefaultActivity() {
        synchronized (lock) {
            if (!activities.isEmpty()) {
                return ((WeightedResolveInfo) activities.get(0)).resolveInfo;
            }
        }
        return null;
    }

    public final void setDefaultActivity(int index) {
        WeightedResolveInfo newDefaultActivity = (WeightedResolveInfo) activities.get(index);
        WeightedResolveInfo oldDefaultActivity = (WeightedResolveInfo) activities.get(0);
        float weight;

        // Weigh the new default above the current first activity
        // by a difference of 5.
        weight = oldDefaultActivity != null ?
            oldDefaultActivity.weight - newDefaultActivity.weight + 5 : 1.0f;

        ComponentName defaultName = new ComponentName(newDefaultActivity
                .resolveInfo.activityInfo.packageName,
                newDefaultActivity.resolveInfo.activityInfo.name);
        addHistoricalRecord(new HistoryEntry(defaultName, System.currentTimeMillis(), weight));
    }
}
