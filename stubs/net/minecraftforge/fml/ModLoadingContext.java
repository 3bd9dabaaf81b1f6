// Stand-in for Forge's ModLoadingContext: loads a registered config from <game folder>/config.
package net.minecraftforge.fml;

import java.nio.file.Path;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    public static Path gameDir = Path.of(".");

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /**
     * Loads the file at once; Forge loads registered configs later during mod loading.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        spec.load(gameDir.resolve("config").resolve(fileName));
    }
}
