// Stand-in for Minecraft (host): a plain level. Blocks in a map (absent = air), block entities, entities,
// and the particles and sounds it was asked for, in lists that the host's example and tests read.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    public final List<Emitted> particles = new ArrayList<>();
    public final List<Emitted> sounds = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final ChunkSource chunkSource = new ChunkSource(this);
    private final ResourceKey<Level> dimension;
    private long gameTime;

    /** A particle or sound: its kind and where. */
    public record Emitted(Object kind, Vec3 pos) {
    }

    protected Level(boolean isClientSide, ResourceKey<Level> dimension) {
        this.isClientSide = isClientSide;
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public int getMinBuildHeight() {
        // Fixed for every dimension here, while Minecraft reads the height limits from the
        // dimension type.
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public boolean isLoaded(BlockPos pos) {
        // Only the height range counts here, while Minecraft also needs the chunk to be loaded.
        return pos.getY() >= getMinBuildHeight() && pos.getY() < getMaxBuildHeight();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    /** The states of the non-air blocks in the cube of the given size at the given corner. */
    public Stream<BlockState> blockStatesIn(int minX, int minY, int minZ, int size) {
        return blocks.entrySet().stream().filter(entry -> {
            BlockPos pos = entry.getKey();
            return pos.getX() >= minX && pos.getX() < minX + size && pos.getY() >= minY && pos.getY() < minY + size
                    && pos.getZ() >= minZ && pos.getZ() < minZ + size;
        }).map(Map.Entry::getValue);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState oldState = getBlockState(pos);
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos.immutable(), state);
        }
        if (!state.is(oldState.getBlock())) {
            BlockEntity oldEntity = blockEntities.remove(pos);
            if (oldEntity != null) oldEntity.setRemoved();
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity blockEntity = entityBlock.newBlockEntity(pos.immutable(), state);
                blockEntity.setLevel(this);
                blockEntities.put(pos.immutable(), blockEntity);
                blockEntity.onLoad();
            }
        }
        state.onPlace(this, pos, oldState, false);
        // Always true, with flags unused and onPlace run even for an unchanged state, while
        // Minecraft returns false when nothing changed or the position is out of bounds.
        return true;
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        // dropBlock is ignored, so nothing drops and no break effects play, unlike Minecraft.
        return !isEmptyBlock(pos) && setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /**
     * Does nothing here, while Minecraft queues a tick for the block after the delay.
     */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
    }

    /**
     * Does nothing here, while Minecraft's server level sends the change to watching clients.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public ChunkSource getChunkSource() {
        return chunkSource;
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return chunkSource.getChunk(pos.getX() >> 4, pos.getZ() >> 4, true);
    }

    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entities.put(entity.getId(), entity);
        return true;
    }

    public Entity getEntity(int id) {
        Entity entity = entities.get(id);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    public List<Entity> getAllEntities() {
        return entities.values().stream().filter(entity -> !entity.isRemoved()).toList();
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        return getAllEntities().stream().filter(entity -> entity != except && entity.getBoundingBox().intersects(box)).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        return getEntities(null, box).stream().filter(type::isInstance).map(type::cast).filter(predicate).toList();
    }

    public Player getNearestPlayer(Entity from, double range) {
        // A negative range finds no player here, while in Minecraft it means any distance.
        return getEntitiesOfClass(Player.class, from.getBoundingBox().inflate(range), player -> player.distanceTo(from) <= range)
                .stream().min(Comparator.comparingDouble(player -> player.distanceTo(from))).orElse(null);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Recorded on either side here, while in Minecraft a server level shows no particle for
        // this call.
        particles.add(new Emitted(particle, new Vec3(x, y, z)));
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Emitted(sound, new Vec3(x, y, z)));
    }

    /** One game tick: block entity tickers, entities, players touching entities; removed entities leave. */
    @SuppressWarnings("unchecked")
    public void tick() {
        gameTime++;
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            BlockState state = blockEntity.getBlockState();
            if (!blockEntity.isRemoved() && state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntityTicker<BlockEntity> ticker = entityBlock.getTicker(this, state, (BlockEntityType<BlockEntity>) blockEntity.getType());
                if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
            }
        }
        for (Entity entity : getAllEntities()) {
            if (!entity.isRemoved()) entity.tick();
        }
        for (Entity entity : getAllEntities()) {
            if (entity instanceof Player player && player.isAlive()) {
                getEntities(player, player.getBoundingBox().inflate(1.0, 0.5, 1.0)).forEach(touched -> touched.playerTouch(player));
            }
        }
        entities.values().removeIf(Entity::isRemoved);
    }
}
