// Stand-in for JSR 184 (M3G) javax.microedition.m3g.AnimationController: no M3G package is served, and it is a
// renderer; a controller that animates nothing.
package javax.microedition.m3g;

public class AnimationController extends Object3D {
}
