// Stand-in for Fabric Loader (not served): reads every fabric.mod.json on the classpath and creates their entrypoints.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.impl.Knot;

public final class FabricLoader {
	private static FabricLoader instance;
	public final Set<String> mods = new HashSet<>();
	public final List<String> mixinConfigs = new ArrayList<>();
	private final Map<String, List<String>> entrypointClasses = new HashMap<>();
	private final Map<String, List<Object>> entrypoints = new HashMap<>();

	private FabricLoader() throws IOException {
		List<JsonObject> found = new ArrayList<>();
		for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				found.add(new JsonParser().parse(reader).getAsJsonObject());
			}
		}
		// Mods that depend on others start after the mods that depend on none.
		found.sort(Comparator.comparing(mod -> mod.has("depends")));
		for (JsonObject mod : found) {
			mods.add(mod.get("id").getAsString());
			if (mod.has("mixins")) mod.getAsJsonArray("mixins").forEach(config -> mixinConfigs.add(config.getAsString()));
			if (mod.has("entrypoints")) mod.getAsJsonObject("entrypoints").entrySet().forEach(entry -> entry.getValue().getAsJsonArray()
				.forEach(name -> entrypointClasses.computeIfAbsent(entry.getKey(), key -> new ArrayList<>()).add(name.getAsString())));
		}
	}

	public static synchronized FabricLoader getInstance() {
		try {
			if (instance == null) instance = new FabricLoader();
			return instance;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public boolean isModLoaded(String id) {
		return mods.contains(id);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
		// Each entrypoint is created once, by the loader that applies the mixins.
		return (List<T>) entrypoints.computeIfAbsent(key, k -> entrypointClasses.getOrDefault(k, List.of()).stream().map(name -> {
			try {
				return (Object) Class.forName(name, true, Knot.instance()).getConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create entrypoint " + name, e);
			}
		}).toList());
	}
}
