/*
 * The values are mutable static fields, so a value written anywhere in the process is seen by
 * every later reader, as when AdLoader reads admobBannerId while it builds a banner.
 */
package com.solbetec.petuantivirus.config;

/**
 * Names of the stored settings and the values in use. The flags are read from the PREFS_NAME
 * preferences; the ad ids start at their defaults and are overridden by stored and remote values.
 */
public class AppSettings {

    public static final String PREFS_NAME = "app_settings";
    public static final String KEY_NOTIFICATION = "key_notification";
    public static final String KEY_UPDATE_VERSION = "key_update_version";

    /**
     * Both flags are on until stored values are read.
     */
    public static boolean notificationEnabled = true;
    public static boolean updateVersionEnabled = true;

    public static String admobBannerId = "ca-app-pub-3940256099942544/6300978111";
    public static String admobInterstitialId = "ca-app-pub-3940256099942544/1033173712";
}
