/*
 * A network spec whose helper is an InterstitialManager built with one fixed ad unit string.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class AdMobSpec extends NetworkSpec {
    AdMobSpec(int id, String name) {
        super(id, name);
    }

    @Override
    final InterstitialHelperBase createHelper() {
        return new InterstitialManager("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }
}
