// Stand-in for NeoForge (host): the context a payload is handled in.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
}
