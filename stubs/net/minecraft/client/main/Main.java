// Stand-in for Minecraft (host): starts the game as single-player (a client with its integrated server) through the
// stand-in loader, prints what the mod registered, then lets three vanilla Endermen spawn on a stone floor and
// runs 40 ticks.
package net.minecraft.client.main;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class Main {
    /**
     * args is never read here, while the game's own client entry point parses it for launch
     * options and opens a game window.
     */
    public static void main(String[] args) {
        StandInLoader loader = StandInLoader.load(Dist.CLIENT);
        String modId = loader.container.getModId();

        System.out.println("== Registered by " + modId);
        BuiltInRegistries.ALL.forEach(registry -> registry.keySet().stream()
                .filter(id -> id.getNamespace().equals(modId))
                .forEach(id -> System.out.println(registry.key().location().getPath() + ": " + id)));
        loader.tabContents.forEach((tab, items) -> items.forEach(item ->
                System.out.println("creative tab " + tab.location() + ": " + item.getItem())));
        loader.renderers.keySet().forEach(type -> System.out.println("renderer: " + type));
        PayloadRegistrar.CLIENTBOUND.keySet().forEach(type -> System.out.println("payload: " + type.id()));
        for (ModConfig config : loader.container.getConfigs()) {
            for (ModConfigSpec.ConfigValue<?> value : ((ModConfigSpec) config.getSpec()).getValues()) {
                System.out.println("config " + config.getType() + " " + value.getPath() + " = " + value.get());
            }
        }

        ServerLevel server = new ServerLevel();
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = new ClientLevel();
        minecraft.player = new LocalPlayer(minecraft.level);

        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                server.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        for (int i = 0; i < 3; i++) {
            EnderMan enderman = EntityType.ENDERMAN.create(server);
            enderman.setPos(i * 4 - 4, 64, 0);
            server.addFreshEntity(enderman);
        }
        for (int tick = 0; tick < 40; tick++) {
            server.tick();
            minecraft.tick();
        }

        System.out.println("== After 40 ticks");
        for (Entity entity : server.getAllEntities()) {
            System.out.println(EntityType.getKey(entity.getType()) + " at " + entity.position());
        }
    }
}
