/*
 * Stand-in for the mobile ad service, which is not served here and is not rebuilt: it shows no
 * real ads and reaches no network. It has only the members this app calls.
 */
package com.google.android.gms.ads;

/**
 * Why an ad did not load or could not be shown.
 */
public class AdError {
    private final int code;
    private final String domain;
    private final String message;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    public String getMessage() {
        return message;
    }
}
