// Stand-in for JSR 184 (M3G) javax.microedition.m3g.CompositingMode: no M3G package is served, and it is a
// renderer; it keeps the blending the game sets, and draws nothing.
package javax.microedition.m3g;

public class CompositingMode extends Object3D {
    private float alphaThreshold;
    private boolean alphaWrite = true;
    private boolean colorWrite = true;
    private int blending = 68;

    public void setAlphaThreshold(float threshold) {
        alphaThreshold = threshold;
    }

    public void setAlphaWriteEnable(boolean enable) {
        alphaWrite = enable;
    }

    public void setColorWriteEnable(boolean enable) {
        colorWrite = enable;
    }

    public void setBlending(int mode) {
        blending = mode;
    }
}
