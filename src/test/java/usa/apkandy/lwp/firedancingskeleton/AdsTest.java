/*
 * Runs the same ad checks once against MainActivity and once against SettingsActivity, building
 * each screen with Robolectric and reading its private ad fields by reflection. AdSettings' test
 * mode decides whether ad loads fill or report no fill. The load answers arrive on the main
 * looper, so the tests that depend on timing drive that looper by hand. Test mode is global static
 * state: each test that needs fill turns it on, and the @After method turns it off again.
 */
package usa.apkandy.lwp.firedancingskeleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The ad jobs, which the home and the settings screen each hold a copy of. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AdsTest {

    private static final String DISPLAYED = "Facebook Interstitial ADS are showed";

    /**
     * Each row is one constructor argument, and the {0} name labels each run with the screen class
     * it tests.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][] {{MainActivity.class}, {SettingsActivity.class}});
    }

    private final Class<? extends Activity> screen;

    public AdsTest(Class<? extends Activity> screen) {
        this.screen = screen;
    }

    @After
    public void unfill() {
        // Without this reset, a filled run would leave test mode on for the next test, which
        // expects no fill by default.
        AdSettings.setTestMode(false);
    }

    @Test
    public void unfilledInterstitialFallsBackToTheBackfillNetwork() {
        // The assertions below rely on the no-fill answers posted during setup() having already
        // run by the time it returns.
        Activity activity = Robolectric.buildActivity(screen).setup().get();

        assertTrue(getField(getField(activity, "interstitialAd"), "mDestroyed"));
        assertTrue(ShadowToast.showedToast("Facebook Ads Error: No fill"));
        assertEquals("Requesting BACK FILLED ads from other network if available", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog(activity).isShowing());
        // The backfill request ends in Controller.showAd, which logs under the tag Controller;
        // only the first such log line is checked.
        assertTrue(ShadowLog.getLogsForTag("Controller").get(0).msg.startsWith("No backfill ad for placement"));
    }

    @Test
    public void filledInterstitialShowsFourSecondsAfterItLoads() {
        AdSettings.setTestMode(true);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        // At 3999 ms after setup the four-second delay has not yet elapsed, so the dialog is still
        // up and no display toast has been shown. The next 1 ms reaches 4000 ms: the show runs and
        // the dialog is dismissed.
        looper.idleFor(Duration.ofMillis(3999));
        assertTrue(dialog(activity).isShowing());
        assertFalse(ShadowToast.showedToast(DISPLAYED));

        looper.idleFor(Duration.ofMillis(1));
        assertFalse(dialog(activity).isShowing());
        assertEquals(DISPLAYED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheScreenBeforeTheInterstitialShowsReleasesItsAdsAndDialog() {
        AdSettings.setTestMode(true);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        Activity activity = controller.get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Closing the screen at 1000 ms leaves 3000 ms of the four-second show delay still
        // pending.
        looper.idleFor(Duration.ofMillis(1000));

        controller.pause().stop().destroy();

        assertFalse(dialog(activity).isShowing());
        assertTrue(getField(getField(activity, "interstitialAd"), "mDestroyed"));
        assertTrue(getField(getField(activity, "nativeAd"), "mDestroyed"));
        // Runs whatever is due now, so the check below sees only work still scheduled for later;
        // ZERO means nothing is left in the queue.
        looper.idle();
        // No timer is left to show the interstitial from the closed screen.
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }

    @Test
    public void filledNativeAdFillsItsLayout() {
        AdSettings.setTestMode(true);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        NativeAd ad = getField(activity, "nativeAd");

        // The native ad layout is added as the container's first child once the ad loads.
        View adViews = ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildAt(0);
        assertEquals(ad.getAdTitle(), text(adViews, R.id.native_ad_title));
        assertEquals(ad.getAdSocialContext(), text(adViews, R.id.native_ad_social_context));
        assertEquals(ad.getAdBody(), text(adViews, R.id.native_ad_body));
        assertEquals(ad.getAdCallToAction(), text(adViews, R.id.native_ad_call_to_action));
        ViewGroup adChoices = activity.findViewById(R.id.ad_choices_container);
        assertTrue(adChoices.getChildAt(0) instanceof AdChoicesView);
    }

    @Test
    public void clickDestroysTheInterstitialAndRequestsANewOne() {
        AdSettings.setTestMode(true);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        Object first = getField(activity, "interstitialAd");

        ((View.OnClickListener) activity).onClick(null);
        // Lets the replacement interstitial's load answer, so its mLoaded flag is set before the
        // checks run.
        ShadowLooper.idleMainLooper();

        assertTrue(getField(first, "mDestroyed"));
        Object second = getField(activity, "interstitialAd");
        assertNotSame(first, second);
        assertTrue(getField(second, "mLoaded"));
    }

    private static ProgressDialog dialog(Activity activity) {
        return getField(activity, "pd");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
