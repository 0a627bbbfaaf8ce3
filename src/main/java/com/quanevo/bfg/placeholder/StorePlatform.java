/*
 * getGooglePlay returns a fixed true, so isGoogleStore and its callers always take the Google Play
 * path.
 */
package com.quanevo.bfg.placeholder;

/**
 * The store that this build is made for. This is the Google Play build, as App's analytics config
 * (GOOGLE_PLAY) says.
 */
public final class StorePlatform {
    public static final StorePlatform INSTANCE = new StorePlatform();

    public boolean getGooglePlay() {
        return true;
    }
}
