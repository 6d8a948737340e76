package com.facebook.ads;

/**
 * Stand-in for the audience network SDK's ad error.
 */
public class c {
    private final String message;

    public c(String message) {
        this.message = message;
    }

    public String toString() {
        return message;
    }
}
