package com.fennorex.design.studio.ahmad.zahir;

/**
 * Analytics are off in this app (the About dialog hides their notice); only the instance exists.
 */
final class AnalyticsHelper {
    /**
     * Returns the one token that TokenHolder keeps.
     */
    static ConstructorToken getInstance() {
        return TokenHolder.token;
    }
}
