/*
 * Shows the app's start screen: a banner, a native ad and an interstitial from the Facebook
 * Audience Network SDK, plus four buttons that open the live wallpaper chooser, a preview of
 * CustomWallpaper, a share sheet and SettingsActivity. onCreate builds a progress dialog and
 * initialises the io.display.sdk Controller before loading the interstitial, because the
 * interstitial callbacks dismiss that dialog and fall back to the Controller on error. A loaded
 * interstitial is shown after a four-second timer. onDestroy releases the ads, cancels that timer
 * and dismisses the dialog.
 */
package usa.apkandy.lwp.firedancingskeleton;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import io.display.sdk.Controller;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    private AdView adView;

    private InterstitialAd interstitialAd;
    /**
     * Kept so onDestroy can cancel a pending show; stays null until an interstitial has loaded.
     */
    private CountDownTimer interstitialTimer;

    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout nativeadViews;

    public ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Inserted at index 0 so the banner sits before the layout's other children; its request
        // starts later with loadAd.
        adView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        LinearLayout layout = (LinearLayout) findViewById(R.id.linlayout2);
        layout.addView(adView, 0);

        // Starts the native ad request; its views are inflated only in the onAdLoaded callback.
        showNativeAd();

        // The dialog stays up until the interstitial shows or fails, or the screen closes. It is
        // cancelable, so the user can dismiss it sooner.
        pd = new ProgressDialog(this);
        pd.setTitle("Loading Facebook Audience Network Interstitial ADS");
        pd.setMessage("Please wait for FAN Ads to load in background");
        pd.setCancelable(true);
        pd.show();
        // Initialised before loadInterstitialAd because the interstitial error callback calls
        // showAd on this Controller.
        Controller.getInstance().init(this, "YOUR_DISPLAY_IO_APP_ID");

        adView.loadAd();

        loadInterstitialAd();

        // Each button's anonymous listener calls one navigation method below.
        Button myButton2 = (Button) findViewById(R.id.buttonPicker);
        myButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v){
                goToLWPChooser();
            }
        });

        Button myButton = (Button)findViewById(R.id.buttonPreview);
        myButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goToPreview();
            }
        });

        Button myButton3 = (Button) findViewById(R.id.buttonShare);
        myButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v) {
                goToShare();
            }
        });

        Button myButton4 = (Button) findViewById(R.id.buttonSetting);
        myButton4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v) {
                goToSetting();
            }
        });
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        nativeAd.destroy();
        interstitialAd.destroy();
        // The timer exists only once an interstitial has loaded, hence the null check.
        if (interstitialTimer != null) {
            interstitialTimer.cancel();
        }
        pd.dismiss();
        super.onDestroy();
    }

    private void goToLWPChooser() {
        // Opens the system live wallpaper picker rather than this wallpaper directly.
        Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        startActivity(intent);
    }

    private void goToPreview() {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // Naming CustomWallpaper as the component makes the system open its preview directly.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, CustomWallpaper.class));
        startActivity(intent);
    }

    private void goToSetting() {
        Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
        startActivity(intent);
    }

    private void goToShare(){
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        // Subject reads as the subject string, a space, the app name and " NOW !"; the body
        // appends the package name straight after get_app_link_share with no separator.
        share.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.get_app_link_share_subject) + " " + getResources().getString(R.string.appName) +" NOW !");
        share.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.get_app_link_share_body) + " of " + getResources().getString(R.string.appName)  +", download here : " + getResources().getString(R.string.get_app_link_share) + "usa.apkandy.lwp.firedancingskeleton");
        startActivity(Intent.createChooser(share, getResources().getString(R.string.get_app_link_share_title)));
    }

    /**
     * Each call builds a new InterstitialAd and overwrites the field; onClick destroys the old one
     * before calling again. The request starts only after the listener is attached, at the end.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad failed to load
                interstitialAd.destroy();
                // On failure the ad is released, the error is shown and logged, the dialog is
                // closed and the Controller is asked to show its own interstitial instead.
                Toast.makeText(MainActivity.this, "Facebook Ads Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                Log.v("interstitialAd", adError.getErrorMessage());
                Toast.makeText(getApplicationContext(), "Requesting BACK FILLED ads from other network if available", Toast.LENGTH_SHORT).show();
                pd.dismiss();
                Controller.getInstance().showAd(MainActivity.this, "YOUR_DISPLAY_IO_PLACEMENT_ID");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The timer only waits: onTick does nothing, so the ad is shown 4000 ms after
                // loading, and the 1000 ms interval has no visible effect.
                interstitialTimer = new CountDownTimer(4000, 1000) {

                    public void onTick(long millisUntilFinished) {}

                    public void onFinish() {
                        // On this path the dialog closes at the moment the ad is shown, so it
                        // stays up through the four-second wait.
                        interstitialAd.show();
                        pd.dismiss();
                    }
                }.start();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Toast.makeText(getApplicationContext(), "Facebook Interstitial ADS are showed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

            }
        });
        interstitialAd.loadAd();
    }

    private void showNativeAd() {
        nativeAd = new NativeAd(this, "YOUR_FB_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                // The layout is inflated with the container as parent for its layout params but
                // not attached, then added explicitly below.
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                nativeadViews = (LinearLayout) inflater.inflate(R.layout.native_ad_layout,
                        nativeAdContainer, false);
                nativeAdContainer.addView(nativeadViews);

                ImageView nativeAdIcon = (ImageView) nativeadViews.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeadViews.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeadViews.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeadViews.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeadViews.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) nativeadViews.findViewById(R.id.native_ad_call_to_action);

                // Text fields are filled from the loaded ad; the icon is fetched into its
                // ImageView and the MediaView is bound to the same ad.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                nativeAdMedia.setNativeAd(nativeAd);

                // The AdChoices view goes into its own container, separate from the ad layout.
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Only the title and call-to-action button are passed as clickable views for the
                // registered container.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        nativeAd.loadAd();
    }

    @Override
    public void onClick(View v) {

        // Any earlier interstitial is destroyed before loadInterstitialAd replaces it, so each
        // click leaves one live interstitial request.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        loadInterstitialAd();
    }
}
