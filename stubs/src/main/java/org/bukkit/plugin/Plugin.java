/* Stand-in for the Bukkit/CraftBukkit server: a loaded plugin. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.logging.Logger;

public interface Plugin {
	PluginDescriptionFile getDescription();

	Logger getLogger();

	/** A file in the plugin's jar, or null. */
	InputStream getResource(String filename);

	boolean isEnabled();
}
