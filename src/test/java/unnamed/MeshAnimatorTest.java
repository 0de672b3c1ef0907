package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MeshAnimatorTest {

    // one animation of one frame that lasts no time and moves no bone: each update ends, whether the track is held
    // on its last frame or plays on from the first
    @Test(timeout = 10000)
    public void aTrackOfFramesThatLastNoTimeEndsEachUpdate() {
        // The timeout fails the test, rather than hanging it, should an update never return.
        MeshAnimator animator = new MeshAnimator(null, "/test/anim.bin", 1);
        animator.setPlaying(0, false);
        animator.update(new int[] {0}, 1);
        assertTrue(animator.isFinished(0));
        animator.setPlaying(0, true);
        animator.update(new int[] {0}, 1);
        // Playing on wraps back to frame 0, the only one.
        assertEquals(0, animator.getCurrentFrame(0));
    }
}
