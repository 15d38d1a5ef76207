// Stand-in for Fabric Loader's class loader (not served): defines each mod and game class once, through Mixin's transformer.
package net.fabricmc.loader.impl;

import java.io.*;
import java.net.URL;
import java.util.Arrays;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class Knot extends ClassLoader {
	private static Knot instance;
	private static IMixinTransformer transformer;

	// Also the system class loader's constructor, so Mixin starts later, with the first class defined.
	public Knot(ClassLoader parent) {
		super(parent);
		instance = this;
	}

	public static Knot instance() { return instance; }

	// Runs the game main named first, with the other arguments, on a new loader.
	public static void main(String[] args) throws Exception {
		Thread.currentThread().setContextClassLoader(new Knot(Knot.class.getClassLoader()));
		instance.loadClass(args[0]).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
	}

	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded != null) return loaded;
			// The loader's own classes stay with the parent, so the mods and the loader share them.
			URL url = name.startsWith("net.fabricmc.loader.") || name.startsWith("net.fabricmc.api.") ? null : getParent().getResource(name.replace('.', '/') + ".class");
			// Class folders hold the game, the mods and the tests; jars hold the libraries.
			try (InputStream in = url == null || !url.getProtocol().equals("file") ? null : url.openStream()) {
				if (in == null) return super.loadClass(name, resolve);
				if (transformer == null) startMixin();
				byte[] bytes = transformer.transformClass(MixinEnvironment.getDefaultEnvironment(), name, in.readAllBytes());
				return defineClass(name, bytes, 0, bytes.length);
			} catch (IOException e) {
				throw new ClassNotFoundException(name, e);
			}
		}
	}

	private static void startMixin() {
		MixinBootstrap.init();
		// getSideName() is final, so the side is set here; client mixins are skipped without it.
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		FabricLoader.getInstance().mixinConfigs.forEach(Mixins::addConfiguration);
		transformer = KnotMixinService.transformerFactory.createTransformer();
	}
}
