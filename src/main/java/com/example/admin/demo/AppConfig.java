/*
 * Holds app-wide mutable static settings: three ad-type switches, all on by default, a counter
 * starting at 0, and two interval values, 15 and 20.
 */
package com.example.admin.demo;

public class AppConfig {
    public static boolean showBanner = true;
    public static boolean showNative = true;
    public static boolean showInterstitial = true;
    public static int counter;
    public static int firstIntervalSeconds = 15;
    public static int secondIntervalSeconds = 20;
}
