package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's ad request, built by its builder {@link a}.
 */
public class c_2 {

    /** Stand-in for the ad request's builder. */
    public static class a {
        public c_2 a() {
            return new c_2();
        }
    }
}
