// Stand-in for Fabric Loader (not served): reads every fabric.mod.json on the classpath and creates their entrypoints.
package net.fabricmc.loader.api;

import java.io.*;
import java.net.URL;
import java.util.*;

import com.google.gson.*;

import net.fabricmc.loader.impl.Knot;

public final class FabricLoader {
	private static FabricLoader instance;
	public final Set<String> mods = new HashSet<>();
	public final List<String> mixinConfigs = new ArrayList<>();
	private final List<String> clientEntrypoints = new ArrayList<>();
	private List<Object> created;

	private FabricLoader() throws IOException {
		List<JsonObject> found = new ArrayList<>();
		for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream(), "UTF-8")) {
				found.add(new JsonParser().parse(reader).getAsJsonObject());
			}
		}
		// Mods that depend on others start after the mods that depend on none.
		found.sort(Comparator.comparing(mod -> mod.has("depends")));
		for (JsonObject mod : found) {
			mods.add(mod.get("id").getAsString());
			if (mod.has("mixins")) mod.getAsJsonArray("mixins").forEach(config -> mixinConfigs.add(config.getAsString()));
			if (mod.has("entrypoints")) mod.getAsJsonObject("entrypoints").getAsJsonArray("client").forEach(name -> clientEntrypoints.add(name.getAsString()));
		}
	}

	public static synchronized FabricLoader getInstance() {
		try {
			return instance == null ? instance = new FabricLoader() : instance;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public boolean isModLoaded(String id) { return mods.contains(id); }

	// Only client entrypoints; each is created once, by the loader that applies the mixins.
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
		try {
			if (created == null) {
				created = new ArrayList<>();
				for (String name : clientEntrypoints) created.add(Class.forName(name, true, Knot.instance()).getConstructor().newInstance());
			}
			return (List<T>) created;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
