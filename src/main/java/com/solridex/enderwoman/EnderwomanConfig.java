/*
 * Declares the mod's server settings and builds them into one spec when the class first loads,
 * then exposes each value as a static handle that is read at runtime. The entity blacklist has two
 * read paths. One is a cached set that updateBlacklistCache refreshes on config load or reload.
 * The other is getEffectiveBlacklist, which copies the live list into a new set on every call. The
 * remaining values are integers held inside their declared ranges.
 */
package com.solridex.enderwoman;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.neoforged.neoforge.common.ModConfigSpec;

public class EnderwomanConfig {
    public static final ModConfigSpec SPEC;

    /**
     * Each entry is compared with an entity type's registry key in string form, such as
     * minecraft:item; the validator accepts any String, so a malformed id is kept and matches
     * nothing.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ENTITY_BLACKLIST;
    public static final ModConfigSpec.IntValue ANCHOR_RANGE;
    public static final ModConfigSpec.IntValue ANCHOR_MAX_HEALTH;
    public static final ModConfigSpec.IntValue PARTICLE_SCAN_RANGE;
    public static final ModConfigSpec.IntValue PARTICLE_SCAN_HEIGHT;
    public static final ModConfigSpec.IntValue PARTICLES_PER_ANCHOR;
    public static final ModConfigSpec.IntValue MAX_TRACKED_PROJECTILES;
    public static final ModConfigSpec.IntValue ANCHOR_TICK_INTERVAL;
    public static final ModConfigSpec.IntValue MAX_PARTICLES_PER_TICK;

    /**
     * Shared mutable set returned by getBlacklist; it stays empty until updateBlacklistCache runs.
     */
    private static Set<String> blacklistCache = new HashSet<>();

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        ENTITY_BLACKLIST = builder
                .comment("Entities that won't be affected by Spatial Lock Anchor")
                .defineList("entity_blacklist",
                        List.of(
                                "minecraft:falling_block",
                                "minecraft:fireball",
                                "minecraft:small_fireball",
                                "minecraft:dragon_fireball",
                                "minecraft:wither_skull",
                                "minecraft:item"
                        ),
                        obj -> obj instanceof String
                );

        // Each defineInRange call takes name, default, minimum and maximum; here the default is 50
        // and the allowed range is 10 to 200.
        MAX_TRACKED_PROJECTILES = builder
                .comment("Maximum number of projectiles that can be tracked by anchors at once.")
                .defineInRange("max_tracked_projectiles", 50, 10, 200);

        ANCHOR_TICK_INTERVAL = builder
                .comment("How often anchors tick (1 = every tick, 2 = every other tick, etc.)")
                .defineInRange("anchor_tick_interval", 2, 1, 10);

        MAX_PARTICLES_PER_TICK = builder
                .comment("Maximum particles spawned per tick across all anchors.")
                .defineInRange("max_particles_per_tick", 30, 5, 100);

        ANCHOR_RANGE = builder
                .comment("The effective radius (in blocks) of the Spatial Lock Anchor.")
                .defineInRange("anchor_range", 50, 1, 200);

        // Used as the upper clamp in SpatialLockData.setHornHealth, so any larger requested health
        // is cut down to this value.
        ANCHOR_MAX_HEALTH = builder
                .comment("The maximum durability/health of the anchor's horn.")
                .defineInRange("anchor_max_health", 10000, 1, 1000000);

        PARTICLE_SCAN_RANGE = builder
                .comment("Horizontal range (in blocks) to scan for active anchors around the player.")
                .defineInRange("particle_scan_range", 100, 10, 500);

        PARTICLE_SCAN_HEIGHT = builder
                .comment("Vertical range (in blocks) to scan for active anchors around the player.")
                .defineInRange("particle_scan_height", 50, 10, 100);

        PARTICLES_PER_ANCHOR = builder
                .comment("Maximum particles to spawn per anchor per tick.")
                .defineInRange("particles_per_anchor", 50, 1, 200);

        // Must come after every define call, because values defined after build would not belong
        // to SPEC.
        SPEC = builder.build();
    }

    public static Set<String> getBlacklist() {
        return blacklistCache;
    }

    /**
     * Clears the set before refilling it, so entries removed from the config also leave the set;
     * the same instance is kept, so references obtained from getBlacklist see the change.
     */
    public static void updateBlacklistCache() {
        blacklistCache.clear();
        if (ENTITY_BLACKLIST.get() != null) {
            blacklistCache.addAll(ENTITY_BLACKLIST.get());
        }
    }

    /**
     * Builds a fresh copy on each call, so callers see the current config at the cost of one
     * allocation per call; a null list yields an empty set.
     */
    public static Set<String> getEffectiveBlacklist() {
        List<? extends String> configBlacklist = ENTITY_BLACKLIST.get();
        return new HashSet<>(configBlacklist != null ? configBlacklist : List.of());
    }
}
