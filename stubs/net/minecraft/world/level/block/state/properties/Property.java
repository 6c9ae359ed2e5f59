// Stand-in for Minecraft (host): a block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/**
 * Equality here is identity, unlike Minecraft, where properties with the same name and value class
 * are equal.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;
    private final List<T> possibleValues;

    protected Property(String name, Class<T> valueClass, List<T> possibleValues) {
        this.name = name;
        this.valueClass = valueClass;
        this.possibleValues = possibleValues;
    }

    public Class<T> getValueClass() {
        return valueClass;
    }

    public List<T> getPossibleValues() {
        return possibleValues;
    }

    @Override
    public String toString() {
        return name;
    }
}
