/*
 * Stand-in for the host's GIF decoder: Robolectric has none for android.graphics.Movie, so this
 * shadow hands the decoding to javax.imageio's GIF reader. robolectric.properties registers it for
 * every run of the app under Robolectric.
 */
package usa.apkandy.lwp.firedancingskeleton.shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBitmap;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

@Implements(Movie.class)
public class ShadowMovie {

    private final List<Bitmap> mFrames = new ArrayList<>();
    // The time at which each frame ends, in milliseconds from the start.
    private final List<Integer> mFrameEnds = new ArrayList<>();
    private int mWidth;
    private int mHeight;
    private int mFrame;

    @Implementation
    protected static Movie decodeStream(InputStream is) {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(is)) {
            reader.setInput(in);
            Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
            ShadowMovie shadow = Shadow.extract(movie);
            shadow.decode(reader);
            return movie;
        } catch (IOException e) {
            return null;
        } finally {
            reader.dispose();
        }
    }

    /** Lays each frame over the ones before it at its offset, as a GIF viewer shows it. */
    private void decode(ImageReader reader) throws IOException {
        Element screen = element(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"),
                "LogicalScreenDescriptor");
        mWidth = Integer.parseInt(screen.getAttribute("logicalScreenWidth"));
        mHeight = Integer.parseInt(screen.getAttribute("logicalScreenHeight"));
        int[] pixels = new int[mWidth * mHeight];
        int count = reader.getNumImages(true);
        int end = 0;
        for (int i = 0; i < count; i++) {
            BufferedImage image = reader.read(i);
            Node tree = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            Element descriptor = element(tree, "ImageDescriptor");
            int left = Integer.parseInt(descriptor.getAttribute("imageLeftPosition"));
            int top = Integer.parseInt(descriptor.getAttribute("imageTopPosition"));
            for (int y = 0; y < image.getHeight() && top + y < mHeight; y++) {
                for (int x = 0; x < image.getWidth() && left + x < mWidth; x++) {
                    int argb = image.getRGB(x, y);
                    if (argb >>> 24 != 0) {
                        pixels[(top + y) * mWidth + left + x] = argb;
                    }
                }
            }
            Bitmap frame = Bitmap.createBitmap(pixels.clone(), mWidth, mHeight, Bitmap.Config.ARGB_8888);
            ((ShadowBitmap) Shadow.extract(frame)).setDescription("GIF frame " + (i + 1) + " of " + count);
            mFrames.add(frame);
            Element control = element(tree, "GraphicControlExtension");
            end += control == null ? 0 : 10 * Integer.parseInt(control.getAttribute("delayTime"));
            mFrameEnds.add(end);
        }
    }

    private static Element element(Node tree, String name) {
        return (Element) ((IIOMetadataNode) tree).getElementsByTagName(name).item(0);
    }

    @Implementation
    protected int width() {
        return mWidth;
    }

    @Implementation
    protected int height() {
        return mHeight;
    }

    @Implementation
    protected int duration() {
        return mFrameEnds.get(mFrameEnds.size() - 1);
    }

    /** Chooses the frame showing at the given time; a time past the end shows the last frame. */
    @Implementation
    protected boolean setTime(int time) {
        int frame = 0;
        while (frame < mFrames.size() - 1 && time >= mFrameEnds.get(frame)) {
            frame++;
        }
        boolean changed = frame != mFrame;
        mFrame = frame;
        return changed;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y) {
        canvas.drawBitmap(mFrames.get(mFrame), x, y, null);
    }

    /**
     * This body is empty because there is no native movie to free, whereas the platform's
     * destructor releases the native decoder's memory.
     */
    @Implementation
    protected static void nativeDestructor(long nativeMovie) {
    }
}
