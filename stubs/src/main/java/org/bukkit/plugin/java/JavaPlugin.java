/* Stand-in for the Bukkit/CraftBukkit server: the base class of a plugin's main class. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private ClassLoader classLoader;
	private File dataFolder;
	private Logger logger;
	private YamlConfiguration config;
	private boolean enabled;

	/** Called by the server that loads the plugin; the data folder is plugins/<name>. */
	public final void init(Server server, PluginDescriptionFile description, ClassLoader classLoader) {
		this.server = server;
		this.description = description;
		this.classLoader = classLoader;
		this.dataFolder = new File("plugins", description.getName());
		this.logger = Logger.getLogger(description.getName());
	}

	public void onLoad() {
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public InputStream getResource(String filename) {
		return classLoader.getResourceAsStream(filename);
	}

	public PluginCommand getCommand(String name) {
		// Bukkit first looks up the lowercased plain name, then the prefixed one; this stub tries
		// only the prefixed name, without lowercasing it.
		return server.getPluginCommand(description.getName().toLowerCase() + ":" + name);
	}

	/** config.yml in the data folder, read on first use. */
	public YamlConfiguration getConfig() {
		// Bukkit also applies defaults from the jar's config.yml here; this stub loads only the
		// data folder's file.
		if (config == null)
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not save config.yml", e);
		}
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/** Calls onEnable or onDisable when the state changes. */
	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled)
				onEnable();
			else
				onDisable();
		}
	}
}
