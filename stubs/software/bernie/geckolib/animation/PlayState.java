// Stand-in for GeckoLib (host): a handler's answer.
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE,
    STOP
}
