package com.google.android.gms.ads.initialization;

/**
 * Small stand-in written for this project; replaces AdMob's InitializationStatus. It carries
 * nothing; callers do not read it.
 */
public class InitializationStatus {
}
