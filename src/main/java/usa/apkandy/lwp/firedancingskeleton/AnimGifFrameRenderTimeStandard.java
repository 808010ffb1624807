/*
 * Derives the GIF playback position from uptime elapsed since construction, wrapped to the GIF's
 * duration, and asks for no delay between frames.
 */
package usa.apkandy.lwp.firedancingskeleton;

import android.os.SystemClock;

public class AnimGifFrameRenderTimeStandard extends AnimGifFrameRenderTime {

    private long mStart;
    private long mWhen;

    public AnimGifFrameRenderTimeStandard(int animGifDuration) {
        super(animGifDuration);
        mStart = SystemClock.uptimeMillis();
    }

    private void calculateRenderTime() {
        if (mStart == 0L) {
            mStart = SystemClock.uptimeMillis();
        }

        // Example: started at 10000 ms, now 12500 ms, duration 1000 ms gives 2500 % 1000 = 500 ms
        // into the GIF.
        mWhen = (SystemClock.uptimeMillis() - mStart) % mAnimGifDuration;
    }

    @Override
    public int getFrameRenderTime() {
        calculateRenderTime();
        return (int) mWhen;
    }

    @Override
    public long getFrameRenderDelay() {
        return 0L;
    }

}
