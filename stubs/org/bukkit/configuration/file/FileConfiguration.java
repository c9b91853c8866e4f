// Stand-in: a YAML file's values over the plug-in's bundled defaults.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private final Map<Object, Object> values = new LinkedHashMap<>();
	private final Map<Object, Object> defaults;
	private boolean copyDefaults;

	public FileConfiguration(File file, InputStream defaults) {
		this.file = file;
		this.defaults = new Yaml().load(defaults);
		try {
			if (file.exists()) values.putAll(new Yaml().load(new FileInputStream(file)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Returns the configuration itself, and copyDefaults returns nothing. In Bukkit, options()
	 * gives a separate options object whose copyDefaults returns it for chaining.
	 */
	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
	}

	public String getString(String path) {
		Object value = get(values, path);
		if (value == null) value = get(defaults, path);
		return value == null ? null : value.toString();
	}

	private static Object get(Object node, String path) {
		for (String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}

	public void save() {
		if (copyDefaults) merge(values, defaults);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), new Yaml(options).dump(values).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<Object, Object> into, Map<Object, Object> from) {
		from.forEach((key, value) -> {
			Object had = into.putIfAbsent(key, value);
			if (had instanceof Map && value instanceof Map) merge((Map<Object, Object>) had, (Map<Object, Object>) value);
		});
	}
}
