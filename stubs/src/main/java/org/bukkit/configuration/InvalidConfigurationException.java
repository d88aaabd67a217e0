/* Stand-in for the Bukkit/CraftBukkit server: a file that is not a YAML map. */
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
	public InvalidConfigurationException(String message) {
		super(message);
	}
}
