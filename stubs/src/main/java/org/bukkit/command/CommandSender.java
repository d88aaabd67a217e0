/* Stand-in for the Bukkit/CraftBukkit server: the console or a player. */
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	String getName();
}
