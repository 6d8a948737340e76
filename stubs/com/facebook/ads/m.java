package com.facebook.ads;

/**
 * Stand-in for the audience network SDK's native ad listener: a(ad) media downloaded,
 * a(ad, error) failed, b(ad) loaded, c(ad) clicked, d(ad) impression logged.
 */
public interface m {
    void a(a_2 ad);

    void a(a_2 ad, c error);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);
}
