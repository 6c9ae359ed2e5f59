// Stand-in for FML (host): a config's specification.
package net.neoforged.fml.config;

public interface IConfigSpec {
}
