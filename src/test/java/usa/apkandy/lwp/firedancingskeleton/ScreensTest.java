/*
 * Builds each screen with Robolectric, presses one of its buttons, and checks the Intent it
 * started, the toast it showed, or the views and ads it set up. click() builds a fresh screen for
 * every press and returns the next started activity's Intent, so each check sees only that one
 * press. Ad fill depends on the global AdSettings test mode, which the home-screen test turns on
 * and the @After method turns off.
 */
package usa.apkandy.lwp.firedancingskeleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @After
    public void unfill() {
        AdSettings.setTestMode(false);
    }

    @Test
    public void homeScreenOpensWithBannerDialogAndAds() {
        AdSettings.setTestMode(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Only child 0 is checked, so other views may follow the banner.
        LinearLayout layout = activity.findViewById(R.id.linlayout2);
        assertTrue(layout.getChildAt(0) instanceof AdView);
        // pd is read directly, so the home screen must keep it visible to this package; it is
        // still showing while the interstitial waits to be shown.
        assertTrue(activity.pd.isShowing());
        // Exactly one child is expected, so the native layout must be added once and not twice.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());
        assertTrue((boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "interstitialAd"), "mLoaded"));
    }

    @Test
    public void pickerOpensTheLiveWallpaperChooser() {
        Intent intent = click(MainActivity.class, R.id.buttonPicker);
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, intent.getAction());
    }

    @Test
    public void previewOpensThisWallpaper() {
        Intent intent = click(MainActivity.class, R.id.buttonPreview);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        // The extra must name this app's CustomWallpaper service, so the system previews this
        // wallpaper and not another one.
        assertEquals(new ComponentName(app(), CustomWallpaper.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void shareSendsTheAppLinkThroughAChooser() {
        Intent chooser = click(MainActivity.class, R.id.buttonShare);

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app().getString(R.string.get_app_link_share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String appName = app().getString(R.string.appName);
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).contains(appName));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(appName));
        // The text must end with the link prefix string followed directly by the app's package
        // name, with nothing after it.
        assertTrue(text.endsWith(app().getString(R.string.get_app_link_share) + app().getPackageName()));
    }

    @Test
    public void settingsButtonOpensSettings() {
        Intent intent = click(MainActivity.class, R.id.buttonSetting);
        // Only the target class is checked; extras and flags are not.
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void moreWallpapersAndWebsiteOpenTheirLinks() {
        Intent more = click(SettingsActivity.class, R.id.buttonGetMoreLwp);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Uri.parse(app().getString(R.string.get_morelwp_link_store)), more.getData());

        // This second click() builds a new SettingsActivity, so the first press's intent cannot be
        // read back here.
        Intent web = click(SettingsActivity.class, R.id.buttonVisitWeb);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse(app().getString(R.string.get_visit_web)), web.getData());
    }

    @Test
    public void developerButtonShowsWhoMadeIt() {
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.buttonDevBy).performClick();
        assertEquals(activity.getString(R.string.get_dev_by), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingSettingsDestroysItsBanner() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        AdView banner = ReflectionHelpers.getField(controller.get(), "adView");
        controller.destroy();
        // AdView.destroy takes the banner out of its layout, so a null parent shows that closing
        // the screen destroyed it.
        assertNull(banner.getParent());
    }

    @Test
    public void previewScreenOpensWithItsLayout() {
        Activity activity = Robolectric.buildActivity(StartWallpaperPreviewActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The layout's root must be a LinearLayout placed directly in the content frame.
        assertTrue(content.getChildAt(0) instanceof LinearLayout);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent click(Class<? extends Activity> screen, int buttonId) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        activity.findViewById(buttonId).performClick();
        // This gives null when the press started no activity, so a caller's getAction would then
        // throw NullPointerException.
        return shadowOf(activity).getNextStartedActivity();
    }
}
