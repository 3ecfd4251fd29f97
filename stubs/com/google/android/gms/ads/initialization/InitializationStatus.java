/*
 * Stand-in for the mobile ad service, which is not served here and is not rebuilt: it shows no
 * real ads and reaches no network. It has only the members this app calls.
 */
package com.google.android.gms.ads.initialization;

/**
 * The state of the ad service after it started.
 */
public class InitializationStatus {
}
