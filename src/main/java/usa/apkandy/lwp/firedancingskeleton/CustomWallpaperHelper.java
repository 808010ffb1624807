package usa.apkandy.lwp.firedancingskeleton;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.DisplayMetrics;

/**
 * Fits the GIF to the screen: the canvas scale, the image position in scaled units, and the
 * background drawn behind it.
 */
public class CustomWallpaperHelper {

    private final Resources mResources;

    public CustomWallpaperHelper(Context context, Resources resources) {
        mResources = resources;
    }

    /**
     * "Stretch to screen" stretches the image over the whole screen; any other value keeps its
     * size.
     */
    public PointF getCanvasScale(String imageScale, int width, int height) {
        DisplayMetrics metrics = mResources.getDisplayMetrics();
        if ("Stretch to screen".equals(imageScale)) {
            return new PointF((float) metrics.widthPixels / width, (float) metrics.heightPixels / height);
        }
        return new PointF(1f, 1f);
    }

    /**
     * Centres the image on the screen. The position is applied after canvas.scale, so it is in
     * scaled units.
     */
    public Point getImagePos(PointF scale, int width, int height) {
        DisplayMetrics metrics = mResources.getDisplayMetrics();
        return new Point(Math.round((metrics.widthPixels / scale.x - width) / 2),
                Math.round((metrics.heightPixels / scale.y - height) / 2));
    }

    public void setBackground(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
    }
}
