// Stand-in for FML (host): loads the mod the way the host does. It finds the mod by its META-INF/neoforge.mods.toml,
// the @Mod class and the @EventBusSubscriber classes by their annotations, registers each static @SubscribeEvent
// method on the mod bus when its event is an IModBusEvent and on the game bus otherwise, constructs the mod with the
// mod bus and posts the loading events in order. A JVM loads the mod once.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInLoader {
    private static final List<String> HOST_PACKAGES = List.of("net/minecraft/", "com/mojang/", "software/bernie/", "net/neoforged/");
    private static StandInLoader loaded;

    public final Dist dist;
    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final ModContainer container;
    public final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabContents = new LinkedHashMap<>();
    public Map<EntityType<?>, EntityRendererProvider<?>> renderers = Map.of();

    public static synchronized StandInLoader load(Dist dist) {
        if (loaded == null) loaded = new StandInLoader(dist);
        return loaded;
    }

    private StandInLoader(Dist dist) {
        this.dist = dist;
        List<Class<?>> classes = modClasses();
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class found"));
        String modId = modClass.getAnnotation(Mod.class).value();
        for (Class<?> subscriber : classes) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            if (annotation != null && (annotation.modid().isEmpty() || annotation.modid().equals(modId))
                    && Arrays.asList(annotation.value()).contains(dist)) {
                registerSubscriber(subscriber);
            }
        }

        this.container = new ModContainer(modId) {};
        ModLoadingContext.get().setActiveContainer(container);
        try {
            // Only a constructor taking just the mod bus is accepted here, unlike FML, which also
            // allows parameters such as the ModContainer and the Dist, in any order.
            modClass.getConstructor(IEventBus.class).newInstance(modBus);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e);
        }

        modBus.post(new DataPackRegistryEvent.NewRegistry());
        BuiltInRegistries.ALL.forEach(registry -> modBus.post(new RegisterEvent(registry)));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.allTabs()) {
            tabContents.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
        }
        if (dist == Dist.CLIENT) {
            renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers()).getRenderers();
        }
        // Each config gets Loading with its values still at their defaults, as no file is read,
        // unlike FML. No FMLCommonSetupEvent, FMLClientSetupEvent or FMLLoadCompleteEvent follows,
        // so listeners for those never run.
        for (ModConfig config : container.getConfigs()) {
            modBus.post(new ModConfigEvent.Loading(config));
        }
    }

    /** The classes of the folder or jar that holds META-INF/neoforge.mods.toml, host packages left out. */
    private static List<Class<?>> modClasses() {
        try {
            URI uri = StandInLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI();
            Path root = "jar".equals(uri.getScheme())
                    ? FileSystems.newFileSystem(uri, Map.of()).getPath("/")
                    : Path.of(uri).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                return files.map(file -> root.relativize(file).toString().replace('\\', '/'))
                        .filter(name -> name.endsWith(".class") && !name.contains("module-info")
                                && HOST_PACKAGES.stream().noneMatch(name::startsWith))
                        .map(StandInLoader::loadClass)
                        .toList();
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Failed to scan the mod", e);
        }
    }

    private static Class<?> loadClass(String fileName) {
        try {
            return Class.forName(fileName.substring(0, fileName.length() - 6).replace('/', '.'), false, StandInLoader.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void registerSubscriber(Class<?> subscriber) {
        for (Method method : subscriber.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null) continue;
            if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + method + " must be static and take one event");
            }
            Class<Event> eventType = (Class<Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), eventType, event -> invoke(method, event));
        }
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) throw runtime;
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
