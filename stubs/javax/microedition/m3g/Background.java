// Stand-in for JSR 184 (M3G) javax.microedition.m3g.Background: no M3G package is served, and it is a renderer;
// a background that clears nothing.
package javax.microedition.m3g;

public class Background extends Object3D {
    /**
     * The colour is dropped here; M3G keeps it for clearing.
     */
    public void setColor(int argb) {
    }

    public void setColorClearEnable(boolean enable) {
    }

    public void setDepthClearEnable(boolean enable) {
    }
}
