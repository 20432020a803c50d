// Replacement for ConfigLib 2's YamlConfiguration, which no registry serves: the public non-static
// fields of a subclass are read from and written to a YAML file through SnakeYAML, a field of a
// @ConfigurationElement class as its own section.
package dev.evtaro.wirelessredstone.libs.configlib.configs.yaml;

import dev.evtaro.wirelessredstone.libs.configlib.annotation.ConfigurationElement;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class YamlConfiguration {
    private final Path path;

    protected YamlConfiguration(Path path) {
        this.path = path;
    }

    // Reads the file into the fields in place; keys the file lacks keep their current values.
    public void load() {
        try (Reader reader = Files.newBufferedReader(this.path)) {
            read(this, new Yaml().load(reader));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public void save() {
        final DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            Files.createDirectories(this.path.getParent());
            Files.writeString(this.path, new Yaml(options).dump(write(this)));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public void loadAndSave() {
        if (Files.exists(this.path)) {
            this.load();
        }
        this.save();
    }

    @SuppressWarnings("unchecked")
    private static void read(Object target, Map<String, Object> values) {
        if (values == null) {
            return;
        }
        try {
            // getFields sees public fields only, so a private field is neither read nor written
            // here, whereas ConfigLib also handles private fields.
            for (Field field : target.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !values.containsKey(field.getName())) {
                    continue;
                }
                if (field.getType().isAnnotationPresent(ConfigurationElement.class)) {
                    read(field.get(target), (Map<String, Object>) values.get(field.getName()));
                } else {
                    field.set(target, values.get(field.getName()));
                }
            }
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private static Map<String, Object> write(Object source) {
        final Map<String, Object> values = new LinkedHashMap<>();
        try {
            for (Field field : source.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    final Object value = field.get(source);
                    values.put(field.getName(), field.getType().isAnnotationPresent(ConfigurationElement.class)
                            ? write(value) : value);
                }
            }
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
        return values;
    }
}
