/*
 * Base for network descriptions that pair an integer id and a name with a factory for that
 * network's interstitial helper.
 */
package com.fennorex.design.studio.ahmad.zahir;

abstract class NetworkSpec {
    final int id;
    final String name;

    public NetworkSpec(int id, String name) {
        this.id = id;
        this.name = name;
    }

    abstract InterstitialHelperBase createHelper();
}
