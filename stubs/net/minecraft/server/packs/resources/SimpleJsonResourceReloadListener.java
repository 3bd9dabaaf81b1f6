// Stand-in for Minecraft's SimpleJsonResourceReloadListener: reads data/<namespace>/<directory>/<path>.json of every pack.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.LoggerFactory;

public abstract class SimpleJsonResourceReloadListener {
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected Map<ResourceLocation, JsonElement> m_5944_(ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<ResourceLocation, JsonElement> result = new HashMap<>();
        for (Path pack : resourceManager.packs()) {
            Path data = pack.resolve("data");
            if (!Files.isDirectory(data))
                continue;
            try (Stream<Path> files = Files.walk(data)) {
                for (Path file : files.filter(file -> file.toString().endsWith(".json")).toList()) {
                    List<String> parts = List.of(data.relativize(file).toString().split("[/\\\\]", 3));
                    // Matches only a one-folder directory, unlike Minecraft, which also reads
                    // nested ones.
                    if (parts.size() < 3 || !parts.get(1).equals(directory))
                        continue;
                    try (Reader reader = Files.newBufferedReader(file)) {
                        JsonElement json = gson.fromJson(reader, JsonElement.class);
                        if (json == null)
                            throw new IOException("empty file");
                        result.put(new ResourceLocation(parts.get(0), parts.get(2).substring(0, parts.get(2).length() - 5)), json);
                    } catch (Exception e) {
                        LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class).error("Couldn't parse data file {}: {}", file, e.toString());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return result;
    }

    protected abstract void m_5787_(Map<ResourceLocation, JsonElement> values, ResourceManager resourceManager, ProfilerFiller profiler);

    public void reload(ResourceManager resourceManager) {
        // Prepares and applies at once with a null profiler, unlike Minecraft's staged off-thread
        // reload.
        m_5787_(m_5944_(resourceManager, null), resourceManager, null);
    }
}
