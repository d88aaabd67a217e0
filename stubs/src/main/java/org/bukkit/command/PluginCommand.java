/* Stand-in for the Bukkit/CraftBukkit server: a command from a plugin's plugin.yml. */
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
	private final Plugin owner;
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(Plugin owner, String usage) {
		this.owner = owner;
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	@Override
	public void execute(CommandSender sender, String label, String[] args) {
		// A disabled plugin's command only prints a line here, where Bukkit throws a
		// CommandException.
		if (!owner.isEnabled())
			sender.sendMessage("/" + label + " is unavailable: " + owner.getDescription().getName() + " is disabled.");
		else if (!executor.onCommand(sender, this, label, args) && usage != null)
			for (String line : usage.replace("<command>", label).split("\n"))
				sender.sendMessage(line);
	}
}
