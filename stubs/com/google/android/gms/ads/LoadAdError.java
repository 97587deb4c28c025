/* Stand-in for the Google Mobile Ads SDK's LoadAdError (a host service that cannot run here). */
package com.google.android.gms.ads;

public final class LoadAdError {
    /** The request was fine, but there was no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public final int code;
    public final String message;
    public final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
}
