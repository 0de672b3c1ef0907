// Stand-in for JSR 184 (M3G) javax.microedition.m3g.KeyframeSequence: no M3G package is served, and it is a
// renderer; a sequence with no keyframes.
package javax.microedition.m3g;

public class KeyframeSequence extends Object3D {
}
