// Stand-in for GeckoLib (host): what a controller's handler sees for one run.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final boolean moving;
    private RawAnimation animation;

    public AnimationState(T animatable, boolean isMoving) {
        this.animatable = animatable;
        this.moving = isMoving;
    }

    public boolean isMoving() {
        return moving;
    }

    /**
     * Kept on the state, not passed to a controller as in GeckoLib.
     */
    public PlayState setAndContinue(RawAnimation animation) {
        this.animation = animation;
        return PlayState.CONTINUE;
    }

    RawAnimation getAnimation() {
        return animation;
    }
}
