/*
 * Ranks activities by usage history. onListsReady resets every activity's weight to zero and
 * indexes the activities by package name. It then adds decaying history weights, walking the
 * history list from its end backward, and sorts the activity list in place by
 * WeightedResolveInfo's natural ordering.
 */
package com.fennorex.design.studio.ahmad.zahir;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PackageRankUpdater
implements PlaylistsCallback {
    final ActivityChooserModel source;
    private final Map packageCache;

    private PackageRankUpdater(ActivityChooserModel source) {
        this.source = source;
        this.packageCache = new HashMap();
    }

    /**
     * The byte parameter is ignored and only selects this package-visible constructor.
     */
    PackageRankUpdater(ActivityChooserModel source, byte b) {
        this(source);
    }

    @Override
    public final void onListsReady(List list, List list2) {
        Map packageCache = this.packageCache;
        packageCache.clear();
        int n = list.size();
        for (int n2 = 0; n2 < n; n2++) {
            WeightedResolveInfo info = (WeightedResolveInfo)list.get(n2);
            info.weight = 0.0f;
            // Two activities from the same package share one key, so only the last one listed
            // receives history weight.
            packageCache.put(info.resolveInfo.activityInfo.packageName, info);
        }
        int n3 = list2.size() - 1;
        float f = 1.0f;
        // newest history entries count most, each older one a little less
        for (; n3 >= 0; n3--) {
            HistoryEntry historyEntry = (HistoryEntry)list2.get(n3);
            WeightedResolveInfo weightedResolveInfo = (WeightedResolveInfo)packageCache.get(historyEntry.component.getPackageName());
            if (weightedResolveInfo != null) {
                float weight = weightedResolveInfo.weight;
                weightedResolveInfo.weight = historyEntry.weight * f + weight;
                // The factor drops only when an entry matched; three matching entries of weight 1
                // add 1.0, 0.95 and 0.9025.
                f = 0.95f * f;
            }
        }
        Collections.sort(list);
    }
}
