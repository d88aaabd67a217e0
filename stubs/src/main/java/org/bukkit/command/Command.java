/* Stand-in for the Bukkit/CraftBukkit server: a command that a plugin declares. */
package org.bukkit.command;

public abstract class Command {
	/** Runs the command for the sender under the label typed. */
	public abstract void execute(CommandSender sender, String label, String[] args);
}
