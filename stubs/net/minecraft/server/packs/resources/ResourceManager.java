// Stand-in for Minecraft's ResourceManager: data-pack folders, the last one winning.
package net.minecraft.server.packs.resources;

import java.nio.file.Path;
import java.util.List;

public record ResourceManager(List<Path> packs) {
}
