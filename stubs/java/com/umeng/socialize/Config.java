package com.umeng.socialize;

/**
 * Stand-in for the UMeng share SDK's settings (the SDK is not served here): DEBUG logs what the
 * stand-in hands to the platform apps.
 */
public class Config {
    public static boolean DEBUG = false;
}
