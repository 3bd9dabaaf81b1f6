// Stand-in for Minecraft's registry (and Forge's IForgeRegistry): ids to values both ways.
package net.minecraft.core;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final BiMap<ResourceLocation, T> values = HashBiMap.create();

    /**
     * Every id goes in the minecraft namespace, unlike registries filled by registration.
     */
    public Registry(Map<String, T> values) {
        values.forEach((path, value) -> this.values.put(new ResourceLocation("minecraft", path), value));
    }

    public Optional<T> m_6612_(ResourceLocation id) {
        return Optional.ofNullable(id == null ? null : values.get(id));
    }

    public ResourceLocation m_7981_(T value) {
        return values.inverse().get(value);
    }

    public boolean containsKey(ResourceLocation id) {
        return values.containsKey(id);
    }

    public T getValue(ResourceLocation id) {
        return values.get(id);
    }
}
