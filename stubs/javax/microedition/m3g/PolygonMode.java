// Stand-in for JSR 184 (M3G) javax.microedition.m3g.PolygonMode: no M3G package is served, and it is a renderer;
// it keeps the modes the game sets, and draws nothing.
package javax.microedition.m3g;

public class PolygonMode extends Object3D {
    private boolean perspectiveCorrection;
    private boolean twoSidedLighting;

    public void setPerspectiveCorrectionEnable(boolean enable) {
        perspectiveCorrection = enable;
    }

    public void setTwoSidedLightingEnable(boolean enable) {
        twoSidedLighting = enable;
    }
}
