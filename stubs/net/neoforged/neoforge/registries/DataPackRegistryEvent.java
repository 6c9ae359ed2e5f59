// Stand-in for NeoForge (host): mods register data-pack registries.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class DataPackRegistryEvent extends Event implements IModBusEvent {
    public static class NewRegistry extends DataPackRegistryEvent {
    }
}
