/*
 * Keeps fifteen static ad-network slots and forwards activity lifecycle events to whichever slots
 * are non-null. dispatchActivity, dispatchActivityStart and dispatchActivityStop each visit the
 * slots in the same fixed order, from networkSlotH to networkSlotV, calling onActivityCreated,
 * onActivityStarted or onActivityStopped. As an AdFallbackListener it also keeps a static fallback
 * position: resetFallbackIndex sets it to zero, and getNextFallbackNetwork advances it, scans
 * upward to maxFallbackIndex for a provider and, when one is chosen, marks it as a fallback and
 * shows it in a layout that replaces the given view. All of this state is static, so every
 * instance shares the same position and the same slots.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.Activity;
import android.view.View;

public final class AdFallbackManager implements AdFallbackListener {
    /**
     * Compile-time constant that gates the only branch in getNextFallbackNetwork that assigns a
     * provider, and also feeds the first argument of maxFallbackIndex.
     */
    private static final boolean debugEnabled = false;
    private static final boolean fallbackEnabled = false;
    /**
     * Static per-slot index values that each start at -1, except slotIndexI, which starts at 0.
     */
    private static int slotIndexC = -1;
    private static int slotIndexD = -1;
    private static int slotIndexE = -1;
    private static int slotIndexF = -1;
    private static int slotIndexG = -1;
    private static int slotIndexH = -1;
    private static int slotIndexI = 0;
    private static int slotIndexJ = -1;
    private static int slotIndexK = -1;
    private static int slotIndexL = -1;
    private static int slotIndexM = -1;
    private static int slotIndexN = -1;
    private static int slotIndexO = -1;
    private static int slotIndexP = -1;
    private static int slotIndexQ = -1;
    private static int slotIndexR = -1;
    private static int slotIndexS = -1;
    private static int slotIndexT = -1;
    private static int slotIndexU = -1;
    private static int slotIndexV = -1;
    private static int slotIndexW = -1;
    private static int slotIndexX = -1;
    private static int slotIndexY = -1;
    private static int slotIndexZ = -1;
    private static int slotIndexAUpper = -1;
    private static int slotIndexBUpper = -1;
    private static int slotIndexCUpper = -1;
    private static int slotIndexDUpper = -1;
    private static int slotIndexEUpper = -1;
    private static int slotIndexFUpper = -1;
    /**
     * One slot per concrete provider type, each null until assigned. Every dispatch method tests
     * its slot before calling it, so an empty slot simply receives no events. networkSlotN is the
     * only slot this class fills, and it does so on demand inside getNextFallbackNetwork.
     */
    private static AdMobNetwork networkSlotH = null;
    private static FacebookNetwork networkSlotI = null;
    private static MillennialMediaNetwork networkSlotJ = null;
    private static MobPartnerNetwork networkSlotK = null;
    private static AdZerkNetwork networkSlotL = null;
    private static JavascriptAdNetwork networkSlotM = null;
    private static LeadBoltNetwork networkSlotN = null;
    private static AdIQuityNetwork networkSlotO = null;
    private static AmazonNetwork networkSlotP = null;
    private static SamsungAdHubNetwork networkSlotQ = null;
    private static AppLovinNetwork networkSlotR = null;
    private static StartAppNetwork networkSlotS = null;
    private static AirpushNetwork networkSlotT = null;
    private static Airpush360Network networkSlotU = null;
    private static NullAdNetwork networkSlotV = null;

    /**
     * Position of the most recent fallback attempt, shared by all instances. It is set to 0 by
     * resetFallbackIndex and moved forward by getNextFallbackNetwork.
     */
    private static int currentFallbackIndex = 0;
    /**
     * Math.max(debugEnabled ? 1 : 0, 9) gives 9 whichever way the flag is set, because max(0, 9)
     * and max(1, 9) both equal 9. The fallback scan therefore never looks past position 9.
     */
    private static final int maxFallbackIndex = Math.max(debugEnabled ? 1 : 0, 9);
    private static boolean initialized = false;

    /**
     * Passes the activity to onActivityCreated on each non-null slot, from H to V; the activity
     * itself is not checked here, so a null activity is forwarded as is.
     */
    static void dispatchActivity(final Activity activity) {
        if (networkSlotH != null) {
            networkSlotH.onActivityCreated(activity);
        }

        if (networkSlotI != null) {
            networkSlotI.onActivityCreated(activity);
        }

        if (networkSlotJ != null) {
            networkSlotJ.onActivityCreated(activity);
        }

        if (networkSlotK != null) {
            networkSlotK.onActivityCreated(activity);
        }

        if (networkSlotL != null) {
            networkSlotL.onActivityCreated(activity);
        }

        if (networkSlotM != null) {
            networkSlotM.onActivityCreated(activity);
        }

        if (networkSlotN != null) {
            networkSlotN.onActivityCreated(activity);
        }

        if (networkSlotO != null) {
            networkSlotO.onActivityCreated(activity);
        }

        if (networkSlotP != null) {
            networkSlotP.onActivityCreated(activity);
        }

        if (networkSlotQ != null) {
            networkSlotQ.onActivityCreated(activity);
        }

        if (networkSlotR != null) {
            networkSlotR.onActivityCreated(activity);
        }

        if (networkSlotS != null) {
            networkSlotS.onActivityCreated(activity);
        }

        if (networkSlotT != null) {
            networkSlotT.onActivityCreated(activity);
        }

        if (networkSlotU != null) {
            networkSlotU.onActivityCreated(activity);
        }

        if (networkSlotV != null) {
            networkSlotV.onActivityCreated(activity);
        }
    }

    static void peekNetworks() {
        if (networkSlotH != null) {
            final AdMobNetwork provider = networkSlotH;
        }

        if (networkSlotI != null) {
            final FacebookNetwork provider = networkSlotI;
        }

        if (networkSlotJ != null) {
            final MillennialMediaNetwork provider = networkSlotJ;
        }

        if (networkSlotK != null) {
            final MobPartnerNetwork provider = networkSlotK;
        }

        if (networkSlotL != null) {
            final AdZerkNetwork provider = networkSlotL;
        }

        if (networkSlotM != null) {
            final JavascriptAdNetwork provider = networkSlotM;
        }

        if (networkSlotN != null) {
            final LeadBoltNetwork provider = networkSlotN;
        }

        if (networkSlotO != null) {
            final AdIQuityNetwork provider = networkSlotO;
        }

        if (networkSlotP != null) {
            final AmazonNetwork provider = networkSlotP;
        }

        if (networkSlotQ != null) {
            final SamsungAdHubNetwork provider = networkSlotQ;
        }

        if (networkSlotR != null) {
            final AppLovinNetwork provider = networkSlotR;
        }

        if (networkSlotS != null) {
            final StartAppNetwork provider = networkSlotS;
        }

        if (networkSlotT != null) {
            final AirpushNetwork provider = networkSlotT;
        }

        if (networkSlotU != null) {
            final Airpush360Network provider = networkSlotU;
        }

        if (networkSlotV != null) {
            final NullAdNetwork provider = networkSlotV;
        }
    }

    /**
     * Mirrors dispatchActivity with the same slot order and null checks, but calls
     * onActivityStarted.
     */
    static void dispatchActivityStart(final Activity activity) {
        if (networkSlotH != null) {
            networkSlotH.onActivityStarted(activity);
        }

        if (networkSlotI != null) {
            networkSlotI.onActivityStarted(activity);
        }

        if (networkSlotJ != null) {
            networkSlotJ.onActivityStarted(activity);
        }

        if (networkSlotK != null) {
            networkSlotK.onActivityStarted(activity);
        }

        if (networkSlotL != null) {
            networkSlotL.onActivityStarted(activity);
        }

        if (networkSlotM != null) {
            networkSlotM.onActivityStarted(activity);
        }

        if (networkSlotN != null) {
            networkSlotN.onActivityStarted(activity);
        }

        if (networkSlotO != null) {
            networkSlotO.onActivityStarted(activity);
        }

        if (networkSlotP != null) {
            networkSlotP.onActivityStarted(activity);
        }

        if (networkSlotQ != null) {
            networkSlotQ.onActivityStarted(activity);
        }

        if (networkSlotR != null) {
            networkSlotR.onActivityStarted(activity);
        }

        if (networkSlotS != null) {
            networkSlotS.onActivityStarted(activity);
        }

        if (networkSlotT != null) {
            networkSlotT.onActivityStarted(activity);
        }

        if (networkSlotU != null) {
            networkSlotU.onActivityStarted(activity);
        }

        if (networkSlotV != null) {
            networkSlotV.onActivityStarted(activity);
        }
    }

    static void peekNetworksAgain() {
        if (networkSlotH != null) {
            AdMobNetwork provider = networkSlotH;
        }

        if (networkSlotI != null) {
            final FacebookNetwork provider = networkSlotI;
        }

        if (networkSlotJ != null) {
            final MillennialMediaNetwork provider = networkSlotJ;
        }

        if (networkSlotK != null) {
            final MobPartnerNetwork provider = networkSlotK;
        }

        if (networkSlotL != null) {
            final AdZerkNetwork provider = networkSlotL;
        }

        if (networkSlotM != null) {
            final JavascriptAdNetwork provider = networkSlotM;
        }

        if (networkSlotN != null) {
            final LeadBoltNetwork provider = networkSlotN;
        }

        if (networkSlotO != null) {
            final AdIQuityNetwork provider = networkSlotO;
        }

        if (networkSlotP != null) {
            final AmazonNetwork provider = networkSlotP;
        }

        if (networkSlotQ != null) {
            final SamsungAdHubNetwork provider = networkSlotQ;
        }

        if (networkSlotR != null) {
            final AppLovinNetwork provider = networkSlotR;
        }

        if (networkSlotS != null) {
            final StartAppNetwork provider = networkSlotS;
        }

        if (networkSlotT != null) {
            final AirpushNetwork provider = networkSlotT;
        }

        if (networkSlotU != null) {
            final Airpush360Network provider = networkSlotU;
        }

        if (networkSlotV != null) {
            final NullAdNetwork provider = networkSlotV;
        }
    }

    /**
     * Stops providers in the same H-to-V order the start path uses rather than in reverse, again
     * skipping null slots.
     */
    static void dispatchActivityStop(final Activity activity) {
        if (networkSlotH != null) {
            networkSlotH.onActivityStopped(activity);
        }

        if (networkSlotI != null) {
            networkSlotI.onActivityStopped(activity);
        }

        if (networkSlotJ != null) {
            networkSlotJ.onActivityStopped(activity);
        }

        if (networkSlotK != null) {
            networkSlotK.onActivityStopped(activity);
        }

        if (networkSlotL != null) {
            networkSlotL.onActivityStopped(activity);
        }

        if (networkSlotM != null) {
            networkSlotM.onActivityStopped(activity);
        }

        if (networkSlotN != null) {
            networkSlotN.onActivityStopped(activity);
        }

        if (networkSlotO != null) {
            networkSlotO.onActivityStopped(activity);
        }

        if (networkSlotP != null) {
            networkSlotP.onActivityStopped(activity);
        }

        if (networkSlotQ != null) {
            networkSlotQ.onActivityStopped(activity);
        }

        if (networkSlotR != null) {
            networkSlotR.onActivityStopped(activity);
        }

        if (networkSlotS != null) {
            networkSlotS.onActivityStopped(activity);
        }

        if (networkSlotT != null) {
            networkSlotT.onActivityStopped(activity);
        }

        if (networkSlotU != null) {
            networkSlotU.onActivityStopped(activity);
        }

        if (networkSlotV != null) {
            networkSlotV.onActivityStopped(activity);
        }
    }

    static void unusedHook() {
    }

    /**
     * Moving the shared position back to 0 means the next getNextFallbackNetwork call begins its
     * scan at position 1.
     */
    @Override
    public final void resetFallbackIndex() {
        final String s = "resetting mCurrentFallbackIndex from " + currentFallbackIndex + " to " + 0;
        currentFallbackIndex = 0;
    }

    /**
     * Picks the next fallback provider after the current position and shows it in place of the
     * given view. The position carries over between calls, so repeated failures walk forward
     * through the positions until they pass maxFallbackIndex.
     */
    @Override
    public final void getNextFallbackNetwork(final Activity activity, final View view) {
        // A null view leaves the call with nothing to replace, so it returns at once without
        // moving the fallback position.
        if (view != null) {
            AdProvider provider = null;
            // The position moves forward before the scan starts, even if no provider is found.
            // Tracing from a reset: the first call scans from 1, the second from 2, and after nine
            // calls the position is 9. On the tenth call the scan starts at 10, which is above the
            // maximum, so it ends at once.
            currentFallbackIndex += 1;
            int i = currentFallbackIndex;

            while (true) {
                // The scan ends once i passes maxFallbackIndex; starting from 1 it checks
                // positions 1 through 9 and exits with i equal to 10 and provider still null.
                if (i > maxFallbackIndex) {
                    break;
                }

                // When this branch matches, slot N is created on first use and reused on later
                // calls. currentFallbackIndex is then moved to the matched position, so the next
                // call resumes just after it.
                if (debugEnabled && i == -1) {
                    if (networkSlotN == null) {
                        networkSlotN = new LeadBoltNetwork();
                    }
                    provider = networkSlotN;
                    currentFallbackIndex = i;
                    break;
                }

                ++i;
            }

            // Before it is shown, the chosen provider gets this manager as its fallbackListener
            // and is flagged with isFallback.
            if (provider != null) {
                provider.fallbackListener = this;
                provider.isFallback = true;
            }

            if (provider != null) {
                // The replacement layout is chosen by the provider's getType value, and tryShow
                // runs only when ViewReplacer returns a non-null view.
                final View replaceWithLayout = ViewReplacer.replaceWithLayout(view, provider.getType());

                if (replaceWithLayout != null) {
                    provider.tryShow(activity, replaceWithLayout);
                }
            }
        }
    }
}
