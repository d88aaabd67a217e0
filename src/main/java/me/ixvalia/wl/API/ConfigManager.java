/*
 * Binds one YAML file under the plugin's folder to this YamlConfiguration. A constructor resolves
 * the path and calls create(), which fills the tree from the file or from a bundled resource.
 * Callers then edit values and call save(). create(), reload() and save() share the unreadable
 * flag, so a file that failed to parse is never overwritten by save().
 */
package me.ixvalia.wl.API;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import me.ixvalia.wl.Main;

import org.apache.commons.io.FileUtils;
import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class ConfigManager extends YamlConfiguration {

	
	/**
	 * Read once when the class loads, so Main's instance must already exist when a ConfigManager
	 * is first built.
	 */
	private static Plugin plugin = Main.getInstance();
	
	private String fileName;
	private File configFile;
	/**
	 * Set while the file holds YAML that could not be read, so save() does not write over it.
	 */
	private boolean unreadable;
	
	public ConfigManager(String fileName) {
		
		// For example, "settings" resolves to plugins/<plugin name>/settings.yml, while
		// "settings.yml" keeps its suffix rather than getting a second one.
		this(fileName, new File("plugins/" + plugin.getDescription().getName(), fileName + (fileName.endsWith(".yml") ? "" : ".yml")));
				
	}
	
	public ConfigManager(String fileName, String path) {
		this(fileName, new File("plugins/" + plugin.getDescription().getName() + "/" + path, fileName + (fileName.endsWith(".yml") ? "" : ".yml")));
	}
	
	private ConfigManager(String fileName, File file) {
		this.fileName = fileName + (fileName.endsWith(".yml") ? "" : ".yml");
		this.configFile = file;
		create();
	}
	
	public void save() {
		if (this.unreadable) {
			plugin.getLogger().log(Level.SEVERE, "Config file \"" + this.fileName + "\" could not be read, so it was not saved!");
			return;
		}
		try {
			save(this.configFile);
		} catch (IOException e) {
			plugin.getLogger().log(Level.SEVERE, "Error saving config file \"" + this.fileName + "\"!");
		}
	}
	
	public void reload() {
		try {
			load(this.configFile);
			this.unreadable = false;
		} catch (IOException | InvalidConfigurationException e) {
			// Only a parse error marks the file unreadable; a plain I/O error clears the flag, so
			// a later save() may still write.
			this.unreadable = e instanceof InvalidConfigurationException;
			plugin.getLogger().log(Level.SEVERE, "Error creating config file \"" + this.fileName + "\"!", e);
		}
	}
	
	private void create() {
		try {
			if (!this.configFile.exists()) {
				// The stream is opened only to test whether a bundled resource of the same name
				// exists, then closed; copy() opens its own.
				InputStream resource = plugin.getResource(this.fileName);
				if (resource != null) {
					resource.close();
					copy(fileName, this.configFile.getParentFile());
					load(this.configFile);
				} else {
					save(this.configFile);
				}
			} else {
				load(this.configFile);
				save(this.configFile);
			}
		} catch (Exception e) {
			this.unreadable = e instanceof InvalidConfigurationException;
			plugin.getLogger().log(Level.SEVERE, "Error creating config file \"" + this.fileName + "\"!", e);
		}
	}
	
	public void setDefault(String path, Object obj) {
		// Only fills keys that are absent; nothing reaches disk until save() is called.
		if (this.get(path) == null) {
			this.set(path, obj);
		}
	}
	
	public String getColored(String path) {
		String atPath = this.getString(path);
		// Turns '&' colour codes into section-sign codes, so "&aHi" becomes "§aHi"; a missing key
		// stays null.
		return atPath == null ? null : ChatColor.translateAlternateColorCodes('&', atPath);
	}
	
	public String getString1(String path) {
		String atPath = this.getString(path);
		Data.warning(path + ": " + atPath);
		return atPath == null ? null : ChatColor.translateAlternateColorCodes('&', atPath);
	}
	
	private void copy(String filePath, File parent) {
		try {
			FileUtils.copyInputStreamToFile(plugin.getResource(filePath), new File(parent, filePath));
		} catch (IOException e) {
			plugin.getLogger().log(Level.SEVERE, "Error copying file with path " + filePath + "!");
		}
	}
	
}
