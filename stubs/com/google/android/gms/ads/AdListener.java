/*
 * Stand-in for the mobile ad service, which is not served here and is not rebuilt: it shows no
 * real ads and reaches no network. It has only the members this app calls.
 */
package com.google.android.gms.ads;

/**
 * Told when a banner has loaded or failed to.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
