package com.facebook.ads;

/**
 * Stand-in for the audience network SDK's ad error.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String toString() {
        return message;
    }
}
