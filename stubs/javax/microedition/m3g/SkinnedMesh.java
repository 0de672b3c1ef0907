// Stand-in for JSR 184 (M3G) javax.microedition.m3g.SkinnedMesh: no M3G package is served, and it is a renderer;
// a mesh that keeps the skeleton group the Loader gives it, and draws nothing.
package javax.microedition.m3g;

public class SkinnedMesh extends Mesh {
    Group skeleton;

    public Group getSkeleton() {
        return skeleton;
    }
}
