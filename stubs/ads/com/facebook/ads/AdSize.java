/* Stand-in for Facebook Audience Network's AdSize: the banner's height in dp. */
package com.facebook.ads;

public enum AdSize {

    BANNER_HEIGHT_50(50);

    final int mHeight;

    AdSize(int height) {
        mHeight = height;
    }
}
