// Stand-in for GeckoLib (host): an animatable entity.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.animation.AnimationController;

public interface GeoEntity extends GeoAnimatable {
    /**
     * This stub only triggers the animation locally. GeckoLib, when called on the server, sends
     * the trigger to clients instead.
     */
    default void triggerAnim(String controllerName, String animName) {
        AnimationController<?> controller = getAnimatableInstanceCache()
                .getManagerForId(((Entity) this).getId())
                .getAnimationControllers()
                .get(controllerName);
        if (controller != null) {
            controller.tryTriggerAnimation(animName);
        }
    }
}
