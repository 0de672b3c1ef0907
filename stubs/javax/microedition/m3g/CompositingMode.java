// Stand-in for JSR 184 (M3G) javax.microedition.m3g.CompositingMode: no M3G package is served, and it is a renderer;
// a compositing mode that blends nothing.
package javax.microedition.m3g;

public class CompositingMode extends Object3D {
    public void setAlphaThreshold(float threshold) {
    }

    public void setAlphaWriteEnable(boolean enable) {
    }

    public void setColorWriteEnable(boolean enable) {
    }

    /**
     * Any mode passes here, unlike M3G, which throws on an unknown one.
     */
    public void setBlending(int mode) {
    }
}
