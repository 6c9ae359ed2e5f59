// Stand-in for GeckoLib (host): resource locations of a model, and its bones read from the geo JSON.
package software.bernie.geckolib.model;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Pattern NAME = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern PARENT = Pattern.compile("\"parent\"\\s*:\\s*\"([^\"]*)\"");

    private final Map<ResourceLocation, BakedGeoModel> bakedModels = new HashMap<>();
    private BakedGeoModel lastModel;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        // Loads a model on first request and caches it per location; GeckoLib instead reads all
        // models into its cache when resources reload.
        lastModel = bakedModels.computeIfAbsent(location, GeoModel::load);
        return lastModel;
    }

    public Optional<GeoBone> getBone(String name) {
        return lastModel == null ? Optional.empty() : lastModel.getBone(name);
    }

    // One bone per "name"; a "parent" after it (before the next "name") links it as a child.
    private static BakedGeoModel load(ResourceLocation location) {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        String text;
        try (InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("GeckoLib model not found: " + path);
            }
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read GeckoLib model: " + path, e);
        }

        // Only bone names and parent links are read; cubes, pivots and rotations in the file are
        // ignored, whereas GeckoLib bakes them into each bone.
        List<String> names = new ArrayList<>();
        List<int[]> spans = new ArrayList<>();
        Matcher matcher = NAME.matcher(text);
        while (matcher.find()) {
            names.add(matcher.group(1));
            spans.add(new int[] {matcher.start(), matcher.end()});
        }

        Map<String, GeoBone> bones = new LinkedHashMap<>();
        Map<String, String> parents = new HashMap<>();
        for (int i = 0; i < names.size(); i++) {
            int end = i + 1 < names.size() ? spans.get(i + 1)[0] : text.length();
            Matcher parent = PARENT.matcher(text.substring(spans.get(i)[1], end));
            if (parent.find()) {
                parents.put(names.get(i), parent.group(1));
            }
            bones.put(names.get(i), new GeoBone(names.get(i)));
        }

        List<GeoBone> topLevel = new ArrayList<>();
        for (GeoBone bone : bones.values()) {
            GeoBone parent = bones.get(parents.get(bone.getName()));
            if (parent == null) {
                topLevel.add(bone);
            } else {
                parent.getChildBones().add(bone);
            }
        }
        return new BakedGeoModel(topLevel);
    }
}
