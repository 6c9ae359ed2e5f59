/*
 * Client-side tests drive a ClientLevel and the shared Minecraft singleton to check the anchor's
 * end-rod sphere, the Geckolib animation controllers, the ghost trails and the entity renderers.
 * Each test builds its mobs through mob(), which puts them at 0, 64, 0 in this instance's level.
 * Both animation() and the renderer test go through render(), which reuses one cached renderer per
 * entity type across every test. render() also records the RenderType of each buffer a renderer
 * asks for, and the renderer test counts those.
 */
package com.solridex.enderwoman;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.solridex.enderwoman.block.ModBlocks;
import com.solridex.enderwoman.block.custom.SpatialLockAnchorBlock;
import com.solridex.enderwoman.entity.ModEntityTypes;
import com.solridex.enderwoman.entity.mobs.EnderkinPrime;
import com.solridex.enderwoman.entity.mobs.Enderwoman;
import com.solridex.enderwoman.entity.mobs.GeckolibEnderman;
import com.solridex.enderwoman.entity.renders.GhostTrail;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.RawAnimation;

class ClientTest {
    static {
        // Touching LOADER runs TestWorld's static setup before RENDERERS or the per-test
        // ClientLevel below is created.
        TestWorld.LOADER.hashCode(); // load the mod first
    }

    /**
     * Holds one renderer per entity type for the whole test class, so a model baked on its first
     * frame is reused by later frames and later tests.
     */
    private static final Map<EntityType<?>, EntityRenderer<Entity>> RENDERERS = new HashMap<>();
    /**
     * Under JUnit's default per-method lifecycle, each test starts with a fresh, empty level.
     */
    private final ClientLevel level = new ClientLevel();

    @Test
    void sphereSpinsAroundArmedAnchorNearPlayerButNotWhilePaused() {
        Minecraft mc = Minecraft.getInstance();
        mc.level = level;
        mc.player = new LocalPlayer(level);
        mc.player.setPos(0, 64, 0);
        // The armed anchor sits 80 blocks from the player along -x and the unarmed one 85 blocks
        // along +x; the rods are checked against the armed one only.
        BlockPos armed = new BlockPos(-80, 64, 0);
        level.setBlock(armed, anchor(true), 3);
        level.setBlock(new BlockPos(85, 64, 0), anchor(false), 3);
        mc.setPaused(true); // drop state left by any earlier client
        mc.tick();
        mc.setPaused(false);

        for (int i = 0; i < 41; i++) mc.tick(); // the first scan comes once game time passes 40
        List<Vec3> rods = endRodsOnNextTick(mc);
        assertEquals(35, rods.size());
        // Adding (79.5, -64.5, -0.5) subtracts the armed anchor's block centre (-79.5, 64.5, 0.5),
        // so every rod must lie within 80 blocks of that centre, with 0.001 of slack for rounding.
        assertTrue(rods.stream().allMatch(p -> p.add(new Vec3(79.5, -64.5, -0.5)).length() <= 80.001));

        mc.setPaused(true);
        // No rods appear while paused; the anchor is then disarmed during the pause, so the first
        // tick after unpausing must pick up that change rather than keep drawing the old sphere.
        assertEquals(0, endRodsOnNextTick(mc).size());
        level.setBlock(armed, anchor(false), 3);
        mc.setPaused(false);
        assertEquals(0, endRodsOnNextTick(mc).size(), "unpausing rescans");
    }

    @Test
    void enderwomanAnimationFollowsWalkingCarryingCreepyAndDying() {
        Enderwoman enderwoman = mob(ModEntityTypes.ENDERWOMAN.get().create(level));
        // A freshly spawned Enderwoman standing still loops bob on the base controller; giving her
        // horizontal speed switches it to arms_legs.
        assertEquals(loop("bob"), animation(enderwoman, "base_controller"));
        enderwoman.setDeltaMovement(new Vec3(0.3, 0, 0));
        assertEquals(loop("arms_legs"), animation(enderwoman, "base_controller"));

        enderwoman.setCarriedBlock(Blocks.STONE.defaultBlockState());
        assertEquals(loop("carrying"), animation(enderwoman, "upper_body_controller"));
        // The expression controller stays empty until she has a target; setting one both shows
        // scary_face and clears the carrying pose from the upper-body controller.
        assertNull(animation(enderwoman, "expression_controller"));
        enderwoman.setTarget(new LocalPlayer(level));
        assertEquals(loop("scary_face"), animation(enderwoman, "expression_controller"));
        assertNull(animation(enderwoman, "upper_body_controller"), "no carrying pose while creepy");

        // Dying empties the base controller and starts the one-shot death animation on its own
        // controller, while the face loop keeps playing.
        enderwoman.die(enderwoman.damageSources().generic());
        assertNull(animation(enderwoman, "base_controller"));
        assertEquals(loop("scary_face"), animation(enderwoman, "expression_controller"), "the face stays while dying");
        assertEquals(RawAnimation.begin().thenPlay("animation.enderwoman.death"), animation(enderwoman, "death"));
    }

    @Test
    void jumpOfMoreThanThreeBlocksLeavesTeleportGhostThatFadesAway() {
        Enderwoman enderwoman = mob(ModEntityTypes.ENDERWOMAN.get().create(level));
        // She spends three ticks at x 0 first, so the next tick sees a single 10-block move; the
        // ghost left behind sits at the old x 0.
        TestWorld.tick(level, 3);
        enderwoman.setPos(10, 64, 0);
        level.tick();
        assertEquals(1, enderwoman.getGhostTrails().size());
        GhostTrail ghost = enderwoman.getGhostTrails().get(0);
        assertTrue(ghost.isTeleportGhost());
        assertEquals(0, ghost.x);

        // After GhostTrail.MAX_AGE more ticks the ghost has aged out and has been dropped from the
        // list.
        TestWorld.tick(level, GhostTrail.MAX_AGE);
        assertTrue(enderwoman.getGhostTrails().isEmpty());
    }

    @Test
    void movingFastLeavesTrailOnlyWhileCreepy() {
        Enderwoman enderwoman = mob(ModEntityTypes.ENDERWOMAN.get().create(level));
        // Half a block per tick leaves no trail over four ticks without a target; with a target,
        // the same speed does leave one.
        enderwoman.setDeltaMovement(new Vec3(0.5, 0, 0));
        TestWorld.tick(level, 4);
        assertTrue(enderwoman.getGhostTrails().isEmpty());

        enderwoman.setTarget(new LocalPlayer(level));
        TestWorld.tick(level, 4);
        assertFalse(enderwoman.getGhostTrails().isEmpty());
    }

    @Test
    void everyRegisteredRendererRendersItsEntityWithGhostsAndCarriedBlock() {
        // Exactly four types have renderers; the loop renders each one, but only checks counts for
        // types whose ghost list it can reach.
        assertEquals(Set.of(ModEntityTypes.ENDERWOMAN.get(), ModEntityTypes.GECKOLIB_ENDERMAN.get(),
                ModEntityTypes.ENDERKIN_PRIME.get(), ModEntityTypes.THROWN_HORN_DAGGER.get()),
                TestWorld.LOADER.renderers.keySet());
        for (var type : TestWorld.LOADER.renderers.keySet()) {
            Entity entity = mob(type.create(level));
            if (entity instanceof EnderMan enderMan) enderMan.setCarriedBlock(Blocks.STONE.defaultBlockState());
            // Only these three mob classes expose getGhostTrails(); for any other type, such as
            // the thrown dagger, ghosts stays null and the loop only renders it.
            List<GhostTrail> ghosts = entity instanceof Enderwoman w ? w.getGhostTrails()
                    : entity instanceof GeckolibEnderman g ? g.getGhostTrails()
                    : entity instanceof EnderkinPrime p ? p.getGhostTrails() : null;
            if (ghosts != null) {
                // One ghost at x 2, aged 3 ticks, so the next frame has exactly one ghost to draw.
                GhostTrail ghost = new GhostTrail(2, 64, 0, 0, 0);
                ghost.age = 3;
                ghosts.add(ghost);
            }
            render(entity); // the first frame bakes the model, whose bones the ghosts then hide
            List<BlockState> blocks = Minecraft.getInstance().getBlockRenderer().rendered;
            // The block renderer's list is cleared between the two frames, so only the second
            // frame's carried-block draws are counted.
            blocks.clear();
            List<RenderType> drawn = render(entity);
            if (ghosts != null) {
                assertEquals(2, drawn.size(), "the model and its one ghost, each drawn once: " + type);
                assertEquals(1, blocks.size(), "the carried block, in the hand but not in the ghost: " + type);
            }
        }
    }

    /**
     * Places the entity at 0, 64, 0, adds it to this test's level and returns it, so callers can
     * wrap a create() call directly.
     */
    private <T extends Entity> T mob(T entity) {
        entity.setPos(0, 64, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    private static BlockState anchor(boolean horn) {
        return ModBlocks.SPATIAL_LOCK_ANCHOR.get().defaultBlockState().setValue(SpatialLockAnchorBlock.HAS_HORN, horn);
    }

    /**
     * The particle list is cleared first, so the result holds only the END_ROD particles emitted
     * during this one tick.
     */
    private List<Vec3> endRodsOnNextTick(Minecraft mc) {
        level.particles.clear();
        mc.tick();
        return level.particles.stream().filter(p -> p.kind() == ParticleTypes.END_ROD).map(Level.Emitted::pos).toList();
    }

    /** Renders the entity with its type's one renderer, as the game does; returns the render type of each buffer it asked for. */
    @SuppressWarnings("unchecked")
    private static List<RenderType> render(Entity entity) {
        // LOADER.renderers maps each registered entity type to its provider; computeIfAbsent calls
        // the provider only the first time that type is rendered.
        var provider = (EntityRendererProvider<Entity>) TestWorld.LOADER.renderers.get(entity.getType());
        List<RenderType> buffers = new ArrayList<>();
        // Returns null for every buffer and only records which RenderType was requested, so a test
        // can count draws by layer.
        MultiBufferSource bufferSource = type -> {
            buffers.add(type);
            return null;
        };
        RENDERERS.computeIfAbsent(entity.getType(), type -> provider.create(new EntityRendererProvider.Context()))
                .render(entity, 0f, 0f, new PoseStack(), bufferSource, 0);
        return buffers;
    }

    /**
     * Renders one frame first, then returns the raw animation the named controller holds for this
     * entity's id; null means that controller is playing nothing.
     */
    private static RawAnimation animation(GeoEntity entity, String controller) {
        render((Entity) entity);
        return entity.getAnimatableInstanceCache().getManagerForId(((Entity) entity).getId())
                .getAnimationControllers().get(controller).getCurrentRawAnimation();
    }

    /**
     * Builds the looping form of an animation under the animation.enderwoman. prefix, for
     * comparison with a controller's current animation.
     */
    private static RawAnimation loop(String name) {
        return RawAnimation.begin().thenLoop("animation.enderwoman." + name);
    }
}
