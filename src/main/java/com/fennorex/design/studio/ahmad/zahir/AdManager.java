/*
 * Picks an ad network to show and finds another one when a network fails. nextAdNetwork splits 100
 * percentage points among the enabled networks (AdMob unless disabled, LeadBolt when enabled). It
 * turns them into running cut-offs and draws a number from 0 to 99 against them.
 * getNextFallbackNetwork walks a fixed index order, 1 for AdMob and 5 for LeadBolt, starting past
 * the last index tried, and swaps the banner for the chosen provider's layout. All state is static
 * and shared: providers are created lazily and reused, and the lifecycle methods forward Activity
 * events to whichever providers exist.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.Activity;
import android.view.View;

import java.util.Random;

/**
 * Serves as the AdFallbackListener assigned to every provider that nextAdNetwork or
 * getNextFallbackNetwork hands out.
 */
public final class AdManager implements AdFallbackListener {
    private static final boolean adsEnabled;
    private static final boolean leadBoltEnabled;
    /**
     * Last index getNextFallbackNetwork scans; fixed once in the static initializer.
     */
    private static final int maxFallbackIndex;
    private static NullAdNetwork nullAdNetwork;
    /**
     * While false, nextAdNetwork rebuilds the cut-offs on every call; resetCutOffs sets it back to
     * false.
     */
    private static boolean percentagesInitialized;
    private static MobPartnerNetwork nullInterstitialAd;
    private static SamsungAdHubNetwork airpushProvider;
    private static int startAppPercentage;
    private static int facebookCutOff;
    private static StartAppNetwork startAppProvider;
    private static int samsungAdHubPercentage;
    private static MillennialMediaNetwork nullBannerAd;
    private static int facebookPercentage;
    private static AdIQuityNetwork adZerkProvider;
    private static int airpush360CutOff;
    private static int airpushPercentage;
    private static AdMobNetwork adMobProvider;
    /**
     * When true, AdMob is left out of the count, the percentages, the cut-offs and the fallback
     * walk; resetCutOffs clears it.
     */
    private static boolean adMobDisabled;
    private static int javascriptAdCutOff;
    private static int javascriptAdPercentage;
    private static FacebookNetwork facebookProvider;
    private static int adZerkPercentage;
    private static int airpush360Percentage;
    private static LeadBoltNetwork leadBoltProvider;
    /**
     * Share out of 100; it stays -1 until nextAdNetwork assigns it, and the -1 forces that
     * assignment because the sum cannot then be 100.
     */
    private static int adMobPercentage;
    private static int startAppCutOff;
    private static int airpushCutOff;
    private static int staticAdPercentage;
    private static int leadBoltPercentage;
    private static int samsungAdHubCutOff;
    private static int adZerkCutOff;
    private static int adIQuityCutOff;
    private static JavascriptAdNetwork amazonProvider;
    /**
     * Index of the last fallback slot tried; 0 means none yet, so the next walk starts at 1.
     */
    private static int currentFallbackIndex;
    private static AirpushNetwork nullAdProvider3;
    private static Airpush360Network nullAdProvider2;
    private static int amazonPercentage;
    private static AdZerkNetwork nullAdProvider1;
    private static int mobPartnerCutOff;
    private static AmazonNetwork nullAdProvider4;
    private static int millennialMediaPercentage;
    private static int adIQuityPercentage;
    private static int millennialMediaCutOff;
    private static AppLovinNetwork disabledAdNetwork;
    private static int amazonCutOff;
    private static int leadBoltCutOff;
    /**
     * Exclusive upper bound of AdMob's slice of 0..99; the LeadBolt cut-off continues the running
     * total from here; -1 until computed.
     */
    private static int adMobCutOff;
    private static int appLovinPercentage;
    private static int staticAdCutOff;
    private static int mobPartnerPercentage;
    private static int appLovinCutOff;

    static {
        // A value of -1 marks each percentage and cut-off as not yet computed.
        adMobCutOff = -1;
        leadBoltCutOff = -1;
        javascriptAdCutOff = -1;
        javascriptAdPercentage = -1;
        adMobPercentage = -1;
        leadBoltPercentage = -1;
        adMobDisabled = false;
        percentagesInitialized = false;
        adsEnabled = true;
        mobPartnerCutOff = -1;
        millennialMediaCutOff = -1;
        adZerkCutOff = -1;
        facebookCutOff = -1;
        millennialMediaPercentage = -1;
        mobPartnerPercentage = -1;
        adZerkPercentage = -1;
        facebookPercentage = -1;

        airpush360Percentage = -1;
        samsungAdHubCutOff = -1;
        appLovinCutOff = -1;
        adIQuityCutOff = -1;
        amazonCutOff = -1;
        startAppCutOff = -1;
        staticAdCutOff = -1;
        airpushCutOff = -1;
        airpush360CutOff = -1;
        samsungAdHubPercentage = -1;
        appLovinPercentage = -1;
        adIQuityPercentage = -1;
        amazonPercentage = -1;
        startAppPercentage = -1;
        staticAdPercentage = -1;
        airpushPercentage = -1;
        // The flags must be set before the count below, since countEnabledNetworks reads
        // adMobDisabled and leadBoltEnabled; with these values it returns 1.
        leadBoltEnabled = false;
        currentFallbackIndex = 0;
        // Never below 9, so the fallback walk in getNextFallbackNetwork always reaches index 5 even with
        // only two networks counted.
        maxFallbackIndex = Math.max(countEnabledNetworks(), 9);
    }

    /**
     * Forwards the Activity start to each provider instance that exists; fields stay null until a
     * getter creates them, hence each null check.
     */
    static void onActivityStarted(Activity activity) {
        if (adMobProvider != null) {
            adMobProvider.onActivityStarted(activity);
        }
        if (facebookProvider != null) {
            facebookProvider.onActivityStarted(activity);
        }
        if (nullBannerAd != null) {
            nullBannerAd.onActivityStarted(activity);
        }
        if (nullInterstitialAd != null) {
            nullInterstitialAd.onActivityStarted(activity);
        }
        if (nullAdProvider1 != null) {
            nullAdProvider1.onActivityStarted(activity);
        }
        if (amazonProvider != null) {
            amazonProvider.onActivityStarted(activity);
        }
        if (leadBoltProvider != null) {
            leadBoltProvider.onActivityStarted(activity);
        }
        if (adZerkProvider != null) {
            adZerkProvider.onActivityStarted(activity);
        }
        if (nullAdProvider4 != null) {
            nullAdProvider4.onActivityStarted(activity);
        }
        if (airpushProvider != null) {
            airpushProvider.onActivityStarted(activity);
        }
        if (disabledAdNetwork != null) {
            disabledAdNetwork.onActivityStarted(activity);
        }
        if (startAppProvider != null) {
            startAppProvider.onActivityStarted(activity);
        }
        if (nullAdProvider3 != null) {
            nullAdProvider3.onActivityStarted(activity);
        }
        if (nullAdProvider2 != null) {
            nullAdProvider2.onActivityStarted(activity);
        }
        if (nullAdNetwork != null) {
            nullAdNetwork.onActivityStarted(activity);
        }
    }

    /**
     * Only when AdMob was disabled, drops every cut-off to -1 and clears percentagesInitialized so
     * the next nextAdNetwork call rebuilds them; AdMob is marked enabled again either way.
     */
    static void resetCutOffs() {
        if (adMobDisabled) {
            percentagesInitialized = false;
            adMobCutOff = -1;
            facebookCutOff = -1;
            millennialMediaCutOff = -1;
            mobPartnerCutOff = -1;
            adZerkCutOff = -1;
            javascriptAdCutOff = -1;
            leadBoltCutOff = -1;
            adIQuityCutOff = -1;
            amazonCutOff = -1;
            samsungAdHubCutOff = -1;
            appLovinCutOff = -1;
            startAppCutOff = -1;
            airpushCutOff = -1;
            airpush360CutOff = -1;
            staticAdCutOff = -1;
        }
        adMobDisabled = false;
    }

    /**
     * Same forwarding and null checks as onActivityStarted, for the stop event.
     */
    static void onActivityStopped(Activity activity) {
        if (adMobProvider != null) {
            adMobProvider.onActivityStopped(activity);
        }
        if (facebookProvider != null) {
            facebookProvider.onActivityStopped(activity);
        }
        if (nullBannerAd != null) {
            nullBannerAd.onActivityStopped(activity);
        }
        if (nullInterstitialAd != null) {
            nullInterstitialAd.onActivityStopped(activity);
        }
        if (nullAdProvider1 != null) {
            nullAdProvider1.onActivityStopped(activity);
        }
        if (amazonProvider != null) {
            amazonProvider.onActivityStopped(activity);
        }
        if (leadBoltProvider != null) {
            leadBoltProvider.onActivityStopped(activity);
        }
        if (adZerkProvider != null) {
            adZerkProvider.onActivityStopped(activity);
        }
        if (nullAdProvider4 != null) {
            nullAdProvider4.onActivityStopped(activity);
        }
        if (airpushProvider != null) {
            airpushProvider.onActivityStopped(activity);
        }
        if (disabledAdNetwork != null) {
            disabledAdNetwork.onActivityStopped(activity);
        }
        if (startAppProvider != null) {
            startAppProvider.onActivityStopped(activity);
        }
        if (nullAdProvider3 != null) {
            nullAdProvider3.onActivityStopped(activity);
        }
        if (nullAdProvider2 != null) {
            nullAdProvider2.onActivityStopped(activity);
        }
        if (nullAdNetwork != null) {
            nullAdNetwork.onActivityStopped(activity);
        }
    }

    /**
     * Same forwarding and null checks as onActivityStarted, for the pause event.
     */
    static void onActivityPaused(Activity activity) {
        if (adMobProvider != null) {
            adMobProvider.onActivityPaused(activity);
        }
        if (facebookProvider != null) {
            facebookProvider.onActivityPaused(activity);
        }
        if (nullBannerAd != null) {
            nullBannerAd.onActivityPaused(activity);
        }
        if (nullInterstitialAd != null) {
            nullInterstitialAd.onActivityPaused(activity);
        }
        if (nullAdProvider1 != null) {
            nullAdProvider1.onActivityPaused(activity);
        }
        if (amazonProvider != null) {
            amazonProvider.onActivityPaused(activity);
        }
        if (leadBoltProvider != null) {
            leadBoltProvider.onActivityPaused(activity);
        }
        if (adZerkProvider != null) {
            adZerkProvider.onActivityPaused(activity);
        }
        if (nullAdProvider4 != null) {
            nullAdProvider4.onActivityPaused(activity);
        }
        if (airpushProvider != null) {
            airpushProvider.onActivityPaused(activity);
        }
        if (disabledAdNetwork != null) {
            disabledAdNetwork.onActivityPaused(activity);
        }
        if (startAppProvider != null) {
            startAppProvider.onActivityPaused(activity);
        }
        if (nullAdProvider3 != null) {
            nullAdProvider3.onActivityPaused(activity);
        }
        if (nullAdProvider2 != null) {
            nullAdProvider2.onActivityPaused(activity);
        }
        if (nullAdNetwork != null) {
            nullAdNetwork.onActivityPaused(activity);
        }
    }

    // Only reads each existing provider; nothing further is done with it.
    static void checkAdMobNetworks() {
        if (adMobProvider != null) {
            AdMobNetwork adMobProvider = AdManager.adMobProvider;
        }
        if (facebookProvider != null) {
            FacebookNetwork facebookProvider = AdManager.facebookProvider;
        }
        if (nullBannerAd != null) {
            MillennialMediaNetwork nullBannerAd = AdManager.nullBannerAd;
        }
        if (nullInterstitialAd != null) {
            MobPartnerNetwork nullInterstitialAd = AdManager.nullInterstitialAd;
        }
        if (nullAdProvider1 != null) {
            AdZerkNetwork nullAdProvider1 = AdManager.nullAdProvider1;
        }
        if (amazonProvider != null) {
            JavascriptAdNetwork amazonProvider = AdManager.amazonProvider;
        }
        if (leadBoltProvider != null) {
            LeadBoltNetwork leadBoltProvider = AdManager.leadBoltProvider;
        }
        if (adZerkProvider != null) {
            AdIQuityNetwork adZerkProvider = AdManager.adZerkProvider;
        }
        if (nullAdProvider4 != null) {
            AmazonNetwork nullAdProvider4 = AdManager.nullAdProvider4;
        }
        if (airpushProvider != null) {
            SamsungAdHubNetwork airpushProvider = AdManager.airpushProvider;
        }
        if (disabledAdNetwork != null) {
            AppLovinNetwork disabledAdNetwork = AdManager.disabledAdNetwork;
        }
        if (startAppProvider != null) {
            StartAppNetwork startAppProvider = AdManager.startAppProvider;
        }
        if (nullAdProvider3 != null) {
            AirpushNetwork nullAdProvider3 = AdManager.nullAdProvider3;
        }
        if (nullAdProvider2 != null) {
            Airpush360Network nullAdProvider2 = AdManager.nullAdProvider2;
        }
        if (nullAdNetwork != null) {
            NullAdNetwork nullAdNetwork = AdManager.nullAdNetwork;
        }
    }

    // Only reads each existing provider; nothing further is done with it.
    static void checkAdNetworks() {
        if (adMobProvider != null) {
            AdMobNetwork adMobProvider = AdManager.adMobProvider;
        }
        if (facebookProvider != null) {
            FacebookNetwork facebookProvider = AdManager.facebookProvider;
        }
        if (nullBannerAd != null) {
            MillennialMediaNetwork nullBannerAd = AdManager.nullBannerAd;
        }
        if (nullInterstitialAd != null) {
            MobPartnerNetwork nullInterstitialAd = AdManager.nullInterstitialAd;
        }
        if (nullAdProvider1 != null) {
            AdZerkNetwork nullAdProvider1 = AdManager.nullAdProvider1;
        }
        if (amazonProvider != null) {
            JavascriptAdNetwork amazonProvider = AdManager.amazonProvider;
        }
        if (leadBoltProvider != null) {
            LeadBoltNetwork leadBoltProvider = AdManager.leadBoltProvider;
        }
        if (adZerkProvider != null) {
            AdIQuityNetwork adZerkProvider = AdManager.adZerkProvider;
        }
        if (nullAdProvider4 != null) {
            AmazonNetwork nullAdProvider4 = AdManager.nullAdProvider4;
        }
        if (airpushProvider != null) {
            SamsungAdHubNetwork airpushProvider = AdManager.airpushProvider;
        }
        if (disabledAdNetwork != null) {
            AppLovinNetwork disabledAdNetwork = AdManager.disabledAdNetwork;
        }
        if (startAppProvider != null) {
            StartAppNetwork startAppProvider = AdManager.startAppProvider;
        }
        if (nullAdProvider3 != null) {
            AirpushNetwork nullAdProvider3 = AdManager.nullAdProvider3;
        }
        if (nullAdProvider2 != null) {
            Airpush360Network nullAdProvider2 = AdManager.nullAdProvider2;
        }
        if (nullAdNetwork != null) {
            NullAdNetwork nullAdNetwork = AdManager.nullAdNetwork;
        }
    }

    static void noOp() {

    }

    /**
     * Adds one for AdMob unless it is disabled and one for LeadBolt if it is enabled, so the
     * result is 0, 1 or 2.
     */
    private static int countEnabledNetworks() {
        int count = 0;
        if (!adMobDisabled) {
            count++;
        }
        if (leadBoltEnabled) {
            count++;
        }

        return count;
    }

    /**
     * Creates the AdMob provider on first use and returns the same instance afterwards, so callers
     * reset its per-use fields.
     */
    private static AdProvider getAdMobProvider() {
        if (adMobProvider == null) {
            adMobProvider = new AdMobNetwork();
        }
        return adMobProvider;
    }

    /**
     * Lazily creates and then reuses a single LeadBolt provider, like getAdMobProvider.
     */
    private static AdProvider getLeadBoltProvider() {
        if (leadBoltProvider == null) {
            leadBoltProvider = new LeadBoltNetwork();
        }
        return leadBoltProvider;
    }

    @Override
    public final void resetFallbackIndex() {
        final String message = "resetting mCurrentFallbackIndex from " + currentFallbackIndex + " to 0";
        // Setting 0 makes the next getNextFallbackNetwork walk start again at index 1, which is
        // AdMob.
        currentFallbackIndex = 0;
    }

    @Override
    public final void getNextFallbackNetwork(Activity activity, View banner) {
        // A null banner does nothing and leaves the index unchanged.
        if (banner != null) {
            final String networks = "getNextFallbackNetwork - mCurrentFallbackIndex is: " + currentFallbackIndex;
            final String fallback = "getNextFallbackNetwork starting from: " + (currentFallbackIndex + 1);

            AdProvider fallbackProvider = null;
            // The index is advanced before the loop so the slot just tried is skipped; if no slot
            // matches, it stays at this value. For example, 0 becomes 1 and AdMob is chosen, while
            // 1 becomes 2 and, with LeadBolt off, nothing matches up to 9.
            currentFallbackIndex = currentFallbackIndex + 1;
            for (int i = currentFallbackIndex; i <= maxFallbackIndex; i++) {
                // Slot 1 is AdMob and slot 5 is LeadBolt; other indexes match nothing, and the
                // first match records its index and ends the walk.
                if ((!adMobDisabled) && (1 == i)) {
                    currentFallbackIndex = i;
                    fallbackProvider = getAdMobProvider();
                    final String choseMessage = "chose AdMob, index: " + i;
                    break;
                } else if (leadBoltEnabled && (5 == i)) {
                    currentFallbackIndex = i;
                    fallbackProvider = getLeadBoltProvider();
                    final String choseMessage = "chose LeadBolt, index: " + i;
                    break;
                }
            }

            if (fallbackProvider != null) {
                // The provider instance is shared, so its listener and shown flag are reset before
                // each reuse.
                fallbackProvider.fallbackListener = this;
                fallbackProvider.shown = false;
            }
            if (fallbackProvider != null) {
                // Puts the provider's layout, given by getType() as a layout id, in the banner's
                // place within its parent; replaceWithLayout returns null when the banner has no
                // parent, and then nothing is shown.
                final View inflatedView = ViewReplacer.replaceWithLayout(banner, fallbackProvider.getType());
                if (inflatedView != null) {
                    fallbackProvider.tryShow(activity, inflatedView);
                }
            }
        }
    }

    /**
     * Weighted random pick. With only AdMob enabled: count 1, sum -1, so AdMob gets 100 and
     * cut-off 100, and every draw picks AdMob. With both enabled, each gets 50, the cut-offs are
     * 50 and 100, and a draw of 73 picks LeadBolt.
     */
    public final AdProvider nextAdNetwork() {
        AdProvider adProvider = null;
        if (adsEnabled) {
            final Random rnd = new Random();
            final int rndInt = rnd.nextInt(100);
            final int networkCount = countEnabledNetworks();
            int sum = 0;
            if (!adMobDisabled) {
                sum += adMobPercentage;
            }
            if (leadBoltEnabled) {
                sum += leadBoltPercentage;
            }

            // Percentages are rebuilt only when the enabled ones do not total 100, which includes
            // the starting -1; with no network enabled nothing is assigned and null is returned.
            if (sum != 100) {
                if (networkCount > 0) {
                    // 100 % count is the leftover from integer division; it goes to the first
                    // enabled network, AdMob before LeadBolt, so the shares add up to exactly 100.
                    int remainder = 100 % networkCount;
                    int percentagePer = 100;
                    if (networkCount != 1) {
                        percentagePer = 100 / networkCount;
                    }
                    if (!adMobDisabled) {
                        adMobPercentage = percentagePer;
                        adMobPercentage += remainder;
                        remainder = 0;
                    }
                    if (leadBoltEnabled) {
                        leadBoltPercentage = percentagePer;
                        leadBoltPercentage += remainder;
                    }
                }
            }

            // Cut-offs are running totals, for example 50 then 100, so each network owns the range
            // from the previous cut-off up to its own.
            if (!percentagesInitialized) {
                int currentSum = 0;
                if (!adMobDisabled) {
                    currentSum += adMobPercentage;
                    adMobCutOff = currentSum;
                }
                if (leadBoltEnabled) {
                    currentSum += leadBoltPercentage;
                    leadBoltCutOff = currentSum;
                }
            }

            // A draw at or above the last applicable cut-off leaves adProvider null.
            if ((!adMobDisabled) && (rndInt < adMobCutOff)) {
                adProvider = getAdMobProvider();
            } else if (leadBoltEnabled && (rndInt < leadBoltCutOff)) {
                adProvider = getLeadBoltProvider();
            }
            if (adProvider != null) {
                adProvider.fallbackListener = this;
                adProvider.shown = false;
                // A fresh pick restarts the fallback walk, so a later failure begins at index 1.
                currentFallbackIndex = 0;
            }
        }

        return adProvider;
    }
}
