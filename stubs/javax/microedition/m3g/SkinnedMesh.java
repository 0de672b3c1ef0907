// Stand-in for JSR 184 (M3G) javax.microedition.m3g.SkinnedMesh: no M3G package is served, and it is a renderer;
// a mesh that keeps its skeleton group and draws nothing.
package javax.microedition.m3g;

public class SkinnedMesh extends Mesh {
    private Group skeleton = new Group();

    public SkinnedMesh() {
        skeleton.parent = this;
    }

    public Group getSkeleton() {
        return skeleton;
    }
}
