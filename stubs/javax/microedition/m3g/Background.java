// Stand-in for JSR 184 (M3G) javax.microedition.m3g.Background: no M3G package is served, and it is a renderer;
// it keeps its colour and clear flags, and draws nothing.
package javax.microedition.m3g;

public class Background extends Object3D {
    private int color;
    private boolean colorClear = true;
    private boolean depthClear = true;

    public void setColor(int argb) {
        color = argb;
    }

    public void setColorClearEnable(boolean enable) {
        colorClear = enable;
    }

    public void setDepthClearEnable(boolean enable) {
        depthClear = enable;
    }
}
