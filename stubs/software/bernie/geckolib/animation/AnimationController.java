// Stand-in for GeckoLib (host): runs its handler and keeps the animation the handler set.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation currentAnimation;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    // Runs the handler once; STOP clears the kept animation.
    public PlayState handleAnimationState(AnimationState<T> state) {
        PlayState result = handler.handle(state);
        if (result == PlayState.STOP) {
            currentAnimation = null;
        } else if (state.getAnimation() != null) {
            currentAnimation = state.getAnimation();
        }
        return result;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentAnimation;
    }

    // Nothing is drawn, so a triggered animation is not kept.
    public void tryTriggerAnimation(String animName) {
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
