/*
 * Settings screen for the live wallpaper that also carries ads. It inserts a banner at the top of
 * the settings layout and fills a native ad into its container once that ad loads. An interstitial
 * is shown a fixed delay after it loads. A progress dialog opened in onCreate stays up until the
 * interstitial is shown or fails. On failure a second ad network is asked to show an ad instead,
 * which is why that network is initialised before the interstitial load starts. Three buttons
 * either open a link from a string resource or show a credit toast, and onDestroy releases every
 * ad, the pending timer and the dialog.
 */
package usa.apkandy.lwp.firedancingskeleton;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Replaced on each loadInterstitialAd call; onClick destroys the previous instance before
     * calling it again.
     */
    private InterstitialAd interstitialAd;
    /**
     * Assigned only when an interstitial finishes loading, so it can still be null at onDestroy,
     * hence the null check there.
     */
    private CountDownTimer interstitialTimer;
    private AdView adView;
    /**
     * Dismissed from three paths: the interstitial error callback, the delayed show in onFinish,
     * and onDestroy.
     */
    public ProgressDialog pd;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout nativeadViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // facebook audience network banner
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout linlayoutsettings = (LinearLayout) findViewById(R.id.linlayoutsetting);
        // Index 0 puts the banner above the children already in the settings layout.
        linlayoutsettings.addView(adView, 0);

        // facebook native ad
        showNativeAd();

        // progress dialog shown while the interstitial loads
        pd = new ProgressDialog(this);
        // Set progressdialog title
        pd.setTitle("Loading Facebook Audience Network Interstitial ADS");
        // Set progressdialog message
        pd.setMessage("Please wait for FAN Ads to load in background");

        pd.setCancelable(true);
        // Stays up until the interstitial is shown or fails, or the screen closes; cancelable, so
        // the user can close it sooner.
        pd.show();

        // backfilled ads from another ad network
        Controller.getInstance().init(this, "YOUR_DISPLAYIO_APP_ID");

        // The banner is loaded only after it has been attached to the layout.
        adView.loadAd();

        // Runs after the Controller init above, because this load's error callback calls
        // Controller.showAd.
        loadInterstitialAd();

        Button mybutton1 = (Button) findViewById(R.id.buttonGetMoreLwp);
        mybutton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMoreLwp();
            }

        });

        Button mybutton2 = (Button) findViewById(R.id.buttonDevBy);
        mybutton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDevBy();
            }

        });

        Button mybutton3 = (Button) findViewById(R.id.buttonVisitWeb);
        mybutton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVisitWeb();
            }

        });


    }

    @Override
    protected void onDestroy() {
        // The ads, the pending interstitial show and the dialog are released before the
        // superclass teardown.
        adView.destroy();
        // nativeAd and interstitialAd are both created in onCreate, so they are non-null here.
        nativeAd.destroy();
        interstitialAd.destroy();
        // Cancelling stops a pending onFinish from calling show on the interstitial destroyed just
        // above.
        if (interstitialTimer != null) {
            interstitialTimer.cancel();
        }
        pd.dismiss();
        super.onDestroy();
    }

    private void getMoreLwp() {
        // The URI comes from a string resource, and ACTION_VIEW lets the system pick the app that
        // opens it.
        Intent getMoreLwpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.get_morelwp_link_store)));
        startActivity(getMoreLwpIntent);
    }

    private void getDevBy() {
        Toast.makeText(this, getString(R.string.get_dev_by), Toast.LENGTH_LONG).show();
    }

    private void getVisitWeb() {
        Intent visitWebIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.get_visit_web)));
        startActivity(visitWebIntent);
    }

    // facebook audience network interstitial

    public void loadInterstitialAd() {


        // Each call creates a fresh ad and overwrites the field; the listener below reads the
        // field, not its ad argument.
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");


        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {

                // The failed ad is released, and the dialog is closed before the backfill network
                // is asked for an ad.
                interstitialAd.destroy();

                // Ad error callback

                Toast.makeText(SettingsActivity.this, "Facebook Ads Error: " + error.getErrorMessage(),
                        Toast.LENGTH_LONG).show();
                Log.v("interstitialAd", error.getErrorMessage());


                // fall back to the backfill network
                Toast.makeText(getApplicationContext(), "Requesting BACK FILLED ads from other network if available", Toast.LENGTH_SHORT).show();
                pd.dismiss();
                Controller.getInstance().showAd(SettingsActivity.this, "YOUR_DISPLAYIO_PLACEMENT_ID");
            }

            // Example: loaded at t=0, the timer ticks every 1 s doing nothing, and at 4 s onFinish
            // shows the ad and closes the dialog. The timer is stored so onDestroy can cancel it
            // if the screen closes first.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded; show it after a short delay
                interstitialTimer = new CountDownTimer(4000, 1000) { // adjust the milli seconds here

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {

                        // show() is called before dismiss, so the dialog closes only once the ad
                        // has been asked to appear.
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

        // The request is made after the listener is attached, so this load reports to it.
        interstitialAd.loadAd();

    }

    // facebook audience network native ad

    private void showNativeAd() {

        nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");

        // Set an AdListener.
        nativeAd.setAdListener(new AdListener() {
            // On failure nothing is added, and native_ad_container keeps its layout as inflated.
            @Override
            public void onError(Ad ad, AdError error) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed

                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                // Inflate the Ad view.
                LayoutInflater inflater = LayoutInflater.from(SettingsActivity.this);

                // attachToRoot is false, so the view gets the container's layout params but is
                // added explicitly on the next line.
                nativeadViews = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);

                nativeAdContainer.addView(nativeadViews);


                ImageView nativeAdIcon = (ImageView) nativeadViews.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeadViews.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeadViews.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeadViews.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeadViews.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) nativeadViews.findViewById(R.id.native_ad_call_to_action);


                // Setting the Text
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Downloading and setting the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                // The SDK helper fetches the icon image and sets it on the ImageView.
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                nativeAdMedia.setNativeAd(nativeAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(SettingsActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Only the title and the call-to-action button are passed as clickable, while the
                // whole container is registered for interaction.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

// Register the Title and CTA button to listen for clicks.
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

        // Request an ad
        nativeAd.loadAd();

    }


//on click calling FAN Interstitial//
    @Override
    public void onClick(View v) {

        // The null check covers a click before any load; otherwise the current ad is released
        // before the field is overwritten.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }


        loadInterstitialAd();

    }

}
