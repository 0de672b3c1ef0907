// Stand-in for JSR 184 (M3G) javax.microedition.m3g.AnimationTrack: no M3G package is served, and it is a
// renderer; it keeps the keyframe sequence and property the game copies, and animates nothing.
package javax.microedition.m3g;

public class AnimationTrack extends Object3D {
    private KeyframeSequence sequence;
    private int property;

    public AnimationTrack(KeyframeSequence sequence, int property) {
        this.sequence = sequence;
        this.property = property;
    }

    public KeyframeSequence getKeyframeSequence() {
        return sequence;
    }

    public int getTargetProperty() {
        return property;
    }

    public void setController(AnimationController controller) {
    }
}
