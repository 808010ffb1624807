/*
 * Stand-in for Facebook Audience Network's AdSettings. Its test mode switches the stand-in ads to
 * fill; only a test's own call sets it, the app never does.
 */
package com.facebook.ads;

public class AdSettings {

    static boolean sTestMode;

    public static void setTestMode(boolean testMode) {
        sTestMode = testMode;
    }
}
