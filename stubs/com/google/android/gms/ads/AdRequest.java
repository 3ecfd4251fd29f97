/*
 * Stand-in for the mobile ad service, which is not served here and is not rebuilt: it shows no
 * real ads and reaches no network. It has only the members this app calls.
 */
package com.google.android.gms.ads;

/**
 * A request for an ad; it carries nothing here.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
