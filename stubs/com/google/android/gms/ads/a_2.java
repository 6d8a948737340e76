package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's ad listener: a() loaded, a(int) failed with an error code,
 * b() opened, c() closed, d() left the application. Every callback does nothing.
 */
public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
