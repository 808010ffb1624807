/*
 * Checks the live wallpaper's drawing engine: how it sizes and places the decoded GIF, which frame
 * it draws for a given uptime, and when its redraw runnable stays posted on the shared static
 * handler. The engine comes from onCreateEngine on a Robolectric-built service. Time is moved with
 * ShadowSystemClock, so the choice of frame is deterministic. Private engine fields are read and
 * set by reflection.
 */
package usa.apkandy.lwp.firedancingskeleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

@RunWith(RobolectricTestRunner.class)
public class CustomWallpaperTest {

    // res/raw/anim_gif.gif: 48 x 64, three frames of 250 ms.
    private static final int GIF_WIDTH = 48;
    /**
     * Three frames of 250 ms each give the 750 ms duration asserted below.
     */
    private static final int GIF_HEIGHT = 64;

    private CustomWallpaper.AnimGIFEngine engine;
    private DisplayMetrics screen;

    @Before
    public void setUp() {
        engine = (CustomWallpaper.AnimGIFEngine) Robolectric.setupService(CustomWallpaper.class).onCreateEngine();
        screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
    }

    @Test
    public void engineDecodesTheGifAndStretchesItOverTheScreen() {
        assertEquals(GIF_WIDTH, (int) getField(engine, "mAnimGIFWidth"));
        assertEquals(GIF_HEIGHT, (int) getField(engine, "mAnimGIFHeight"));
        assertEquals(750, (int) getField(engine, "mAnimGIFDuration"));
        PointF scale = getField(engine, "mScale");
        // With stretching, each axis scales by screen size over GIF size. The centring offset
        // (screen / scale - GIF) / 2 is then (48 - 48) / 2 = 0 across and (64 - 64) / 2 = 0 down.
        assertEquals((float) screen.widthPixels / GIF_WIDTH, scale.x, 0f);
        assertEquals((float) screen.heightPixels / GIF_HEIGHT, scale.y, 0f);
        assertEquals(new Point(0, 0), getField(engine, "mPos"));
    }

    @Test
    public void drawsTheBackgroundThenTheFrameForTheWrappedTimeScaledToTheScreen() {
        // 1050 ms wraps to 300 ms of the 750 ms GIF: the second frame.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1050));
        Canvas canvas = new Canvas();

        // The frames end at 250, 500 and 750 ms, so a time of 300 ms falls in the second frame.
        engine.drawAnimGIFFrame(canvas);

        // The description lists the black fill first and then the drawn frame with the canvas
        // scale in force, so a wrong order, frame or scale fails the check.
        assertEquals("draw color " + Color.BLACK + "\nGIF frame 2 of 3 scaled by ("
                        + (float) screen.widthPixels / GIF_WIDTH + "," + (float) screen.heightPixels / GIF_HEIGHT + ")",
                shadowOf(canvas).getDescription());
    }

    @Test
    public void redrawLoopRunsWhileVisibleAndStopsWhenHiddenOrDestroyed() {
        // What the host sets on an attached, visible engine.
        setField(engine, "mDrawingAllowed", true);
        setField(engine, "mReportedVisible", true);
        Runnable redraw = getField(engine, "mAnimGIFRunnable");
        // The handler is a static field of CustomWallpaper, so every engine posts to this one
        // looper.
        ShadowLooper looper = shadowOf(CustomWallpaper.mAnimGIFHandler.getLooper());

        // Becoming visible draws one frame at once and posts the runnable; each run draws again
        // and posts itself again while the engine is visible.
        engine.onVisibilityChanged(true);
        assertEquals(1, framesDrawn());
        looper.runOneTask();
        assertEquals(2, framesDrawn());
        assertTrue(CustomWallpaper.mAnimGIFHandler.hasCallbacks(redraw));

        // Hidden: the pending run posts itself no more, and onVisibilityChanged(false) drops it.
        setField(engine, "mReportedVisible", false);
        looper.runOneTask();
        assertFalse(CustomWallpaper.mAnimGIFHandler.hasCallbacks(redraw));
        setField(engine, "mReportedVisible", true);
        engine.onVisibilityChanged(true);
        engine.onVisibilityChanged(false);
        assertFalse(CustomWallpaper.mAnimGIFHandler.hasCallbacks(redraw));

        engine.onVisibilityChanged(true);
        engine.onDestroy();
        assertFalse(CustomWallpaper.mAnimGIFHandler.hasCallbacks(redraw));
    }

    @Test
    public void frameTimeIsTheElapsedUptimeWrappedByTheDuration() {
        AnimGifFrameRenderTime renderTime = new AnimGifFrameRenderTimeStandard(2000);
        ShadowSystemClock.advanceBy(Duration.ofMillis(4500));
        // An uptime of 4500 ms wraps by the 2000 ms duration to 4500 - 2 × 2000 = 500.
        assertEquals(500, renderTime.getFrameRenderTime());
    }

    /** Counts the frames drawn so far on the engine's surface, whose canvas keeps its drawing. */
    private int framesDrawn() {
        SurfaceHolder holder = engine.getSurfaceHolder();
        // The surface hands back a canvas whose description holds every draw made so far.
        Canvas canvas = holder.lockCanvas();
        holder.unlockCanvasAndPost(canvas);
        // The -1 limit keeps a trailing empty piece, so the piece count minus one equals the
        // number of occurrences: two frames split the text into three pieces.
        return shadowOf(canvas).getDescription().split("GIF frame", -1).length - 1;
    }
}
