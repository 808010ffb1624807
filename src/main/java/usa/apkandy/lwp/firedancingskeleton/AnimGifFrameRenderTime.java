/*
 * Base for strategies that give a GIF's playback position and the delay before its next frame.
 */
package usa.apkandy.lwp.firedancingskeleton;

abstract class AnimGifFrameRenderTime {

    protected final int mAnimGifDuration;

    public AnimGifFrameRenderTime(int animGifDuration) {
        mAnimGifDuration = animGifDuration;
    }

    public abstract int getFrameRenderTime();
    public abstract long getFrameRenderDelay();

}
