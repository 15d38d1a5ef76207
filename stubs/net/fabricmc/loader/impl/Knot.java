// Stand-in for Fabric Loader's class loader (not served): defines each mod and game class once, through Mixin's transformer.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class Knot extends ClassLoader {
	private static Knot instance;
	private static IMixinTransformer transformer;
	private List<URL> modJars;

	// Also the system class loader's constructor, so Mixin starts later, on the first class defined.
	public Knot(ClassLoader parent) {
		super(parent);
		instance = this;
	}

	public static Knot instance() {
		return instance;
	}

	// Runs the game main named first, with the remaining arguments, on a new loader.
	public static void main(String[] args) throws Exception {
		Knot knot = new Knot(Knot.class.getClassLoader());
		Thread.currentThread().setContextClassLoader(knot);
		knot.loadClass(args[0]).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded != null) return loaded;
			// The loader's own classes stay with the parent, so the mods and the loader share them.
			URL url = name.startsWith("net.fabricmc.loader.") || name.startsWith("net.fabricmc.api.") ? null : getParent().getResource(name.replace('.', '/') + ".class");
			if (url == null || !isModOrGame(url)) return super.loadClass(name, resolve);
			try (InputStream in = url.openStream()) {
				byte[] bytes = in.readAllBytes();
				if (transformer == null) startMixin();
				bytes = transformer.transformClass(MixinEnvironment.getDefaultEnvironment(), name, bytes);
				return defineClass(name, bytes, 0, bytes.length);
			} catch (IOException e) {
				throw new ClassNotFoundException(name, e);
			}
		}
	}

	// Class folders hold the game, the mods and the tests; of the jars, only those with a fabric.mod.json are mods.
	private boolean isModOrGame(URL url) throws ClassNotFoundException {
		try {
			if (modJars == null) modJars = Collections.list(getParent().getResources("fabric.mod.json"));
		} catch (IOException e) {
			throw new ClassNotFoundException(url.toString(), e);
		}
		return url.getProtocol().equals("file") || modJars.stream().anyMatch(json -> url.toString().startsWith(json.toString().replace("fabric.mod.json", "")));
	}

	private static void startMixin() {
		MixinBootstrap.init();
		// getSideName() is final, so the side is set here; client mixins are skipped without it.
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		FabricLoader.getInstance().mixinConfigs.forEach(Mixins::addConfiguration);
		transformer = KnotMixinService.transformerFactory.createTransformer();
	}
}
