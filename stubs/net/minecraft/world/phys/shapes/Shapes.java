// Stand-in for Minecraft (host): shape building.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public class Shapes {
    public static VoxelShape create(AABB box) {
        return new VoxelShape(List.of(box)) {};
    }

    /**
     * This stub only joins the two box lists and keeps any overlaps. Minecraft merges the boxes
     * into one voxel shape.
     */
    public static VoxelShape or(VoxelShape first, VoxelShape second) {
        List<AABB> boxes = new ArrayList<>(first.toAabbs());
        boxes.addAll(second.toAabbs());
        return new VoxelShape(boxes) {};
    }
}
