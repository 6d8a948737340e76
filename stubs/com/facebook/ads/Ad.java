package com.facebook.ads;

/**
 * Stand-in for the audience network SDK's ad type, what a native ad is to its listener.
 */
public interface Ad {
}
