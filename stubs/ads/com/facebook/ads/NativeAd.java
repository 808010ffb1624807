/* Stand-in for Facebook Audience Network's NativeAd: plain text and a solid icon. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd extends StandInAd {

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * This stub returns fixed text, whereas the Audience Network NativeAd returns the title of the
     * ad it loaded.
     */
    public String getAdTitle() {
        return "Stand-in ad title";
    }

    public String getAdSocialContext() {
        return "Stand-in social context";
    }

    public String getAdBody() {
        return "Stand-in ad body";
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public Image getAdIcon() {
        return new Image();
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(Color.GRAY));
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public static class Image {
    }
}
