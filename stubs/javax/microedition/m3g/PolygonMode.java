// Stand-in for JSR 184 (M3G) javax.microedition.m3g.PolygonMode: no M3G package is served, and it is a renderer;
// a polygon mode that shades nothing.
package javax.microedition.m3g;

public class PolygonMode extends Object3D {
    /**
     * The flag is dropped here; M3G keeps it.
     */
    public void setPerspectiveCorrectionEnable(boolean enable) {
    }

    public void setTwoSidedLightingEnable(boolean enable) {
    }
}
