/*
 * Runs a live wallpaper that plays a GIF from a raw resource. Each engine decodes the GIF into a
 * Movie once and gets a scale and offset from CustomWallpaperHelper. It then draws frames in a
 * loop: animGIF locks the surface, draws the frame at the time given by
 * AnimGifFrameRenderTimeStandard, and reposts itself on a shared Handler while the wallpaper is
 * visible. Becoming visible starts the loop; hiding or destroying the engine removes the pending
 * runnable.
 */
package usa.apkandy.lwp.firedancingskeleton;

import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.InputStream;

public class CustomWallpaper extends WallpaperService {

    /**
     * Shared by every engine; removeCallbacks targets one engine's runnable, so each engine
     * cancels only its own pending frames.
     */
    final static Handler mAnimGIFHandler = new Handler();

    @Override
    public WallpaperService.Engine onCreateEngine() {
        AnimGIFEngine engine = null;
        try {
            engine = new AnimGIFEngine();
        } catch (IOException ignored) {}
        return engine;
    }

    class AnimGIFEngine extends Engine {

        private final Movie mAnimGIF;

        private String mImageScale = "Stretch to screen";
        /**
         * Field initialisers run before the constructor body, so the helper is ready when the
         * constructor asks it for scale and position.
         */
        private CustomWallpaperHelper customWallpaperHelper = new CustomWallpaperHelper(getApplicationContext(), getResources());

        private final int mAnimGIFDuration;
        private final int mAnimGIFWidth;
        private final int mAnimGIFHeight;

        private final PointF mScale;
        private final Point mPos;

        private final Runnable mAnimGIFRunnable;

        private AnimGifFrameRenderTime animGifFrameRenderTime;

        public AnimGIFEngine() throws IOException {
            super();

            // Decode the GIF from the raw resource

            final InputStream is = getResources().openRawResource(R.raw.anim_gif);
            if (is == null) {
                throw new IOException("Unable to open R.raw.anim_gif");
            }
            try {
                mAnimGIF = Movie.decodeStream(is);
                mAnimGIFDuration = mAnimGIF.duration();
            } finally {
                // Closed in finally so the resource stream is released even if decoding or
                // duration() throws.
                is.close();
            }

            mAnimGIFWidth = mAnimGIF.width();
            mAnimGIFHeight = mAnimGIF.height();

            // Scale and position are worked out once here and reused for every frame.
            mScale = customWallpaperHelper.getCanvasScale(mImageScale, mAnimGIFWidth, mAnimGIFHeight);
            mPos = customWallpaperHelper.getImagePos(mScale, mAnimGIFWidth, mAnimGIFHeight);

            animGifFrameRenderTime = new AnimGifFrameRenderTimeStandard(mAnimGIFDuration);

            mAnimGIFRunnable = new Runnable() {
                @Override
                public void run() {
                    animGIF();
                }
            };
        }

        @Override
        public void onDestroy() {
            mAnimGIFHandler.removeCallbacks(mAnimGIFRunnable);
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                animGIF();
            } else {
                mAnimGIFHandler.removeCallbacks(mAnimGIFRunnable);
            }
        }

        void drawAnimGIFFrame(final Canvas canvas) {

            mAnimGIF.setTime(animGifFrameRenderTime.getFrameRenderTime());

            customWallpaperHelper.setBackground(canvas);

            // The scale is applied after the background is drawn and undone by restore, so only
            // the GIF is scaled; mPos is therefore in scaled coordinates.
            canvas.save(Canvas.MATRIX_SAVE_FLAG);
            canvas.scale(mScale.x, mScale.y);
            mAnimGIF.draw(canvas, mPos.x, mPos.y);
            canvas.restore();
        }

        void animGIF() {
            final SurfaceHolder surfaceHolder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas gives null when the surface cannot be drawn on; the frame is then
                // skipped, but the loop below still reposts.
                canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    drawAnimGIFFrame(canvas);
                }
            } finally {
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
            // Removing first keeps at most one queued run, so calling animGIF from
            // onVisibilityChanged while a run is pending does not start a second loop. With the
            // zero delay from the frame timer, the next frame is queued to run at once.
            mAnimGIFHandler.removeCallbacks(mAnimGIFRunnable);
            if (isVisible()) {
                mAnimGIFHandler.postDelayed(mAnimGIFRunnable, animGifFrameRenderTime.getFrameRenderDelay());
            }
        }

    }

}
