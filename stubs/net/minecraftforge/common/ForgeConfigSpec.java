// Stand-in for Forge's ForgeConfigSpec: values at dotted paths of a TOML file, corrected when loaded.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (FileConfig config = FileConfig.builder(file, TomlFormat.instance()).sync().build()) {
            config.load();
            for (ConfigValue<?> value : values) {
                value.load(config.get(value.path));
                config.set(value.path, value.get());
            }
            config.save();
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            IntValue value = new IntValue(path, o -> o instanceof Integer i && i >= min && i <= max ? i : defaultValue);
            values.add(value);
            return value;
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            ConfigValue<List<? extends T>> value = new ConfigValue<>(path, o -> o instanceof List<?> list ? (List<? extends T>) list.stream().filter(elementValidator).toList() : defaultValue);
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final Function<Object, T> corrector;
        private T value;

        ConfigValue(String path, Function<Object, T> corrector) {
            this.path = path;
            this.corrector = corrector;
            // The default is applied at construction, so get() works before the file is loaded;
            // Forge throws until its config is loaded.
            load(null);
        }

        void load(Object raw) {
            value = corrector.apply(raw);
        }

        public T get() {
            return value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, Function<Object, Integer> corrector) {
            super(path, corrector);
        }
    }
}
