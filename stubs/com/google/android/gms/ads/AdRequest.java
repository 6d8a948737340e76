package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's ad request, built by its {@link Builder}.
 */
public class AdRequest {
    /** The SDK's error code for a request that no ad filled. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Stand-in for the ad request's builder. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
