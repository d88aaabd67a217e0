/*
 * Static helpers for console messages, sender checks and admin broadcasts, built on the shared MSG
 * strings. The check methods return a boolean and, when asked, send the matching MSG text to the
 * sender.
 */
package me.ixvalia.wl.API;

import java.util.HashMap;
import java.util.UUID;

import me.ixvalia.wl.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Data {

	public static HashMap<UUID, Long> _timeout = new HashMap<>();

	//Messages
	public static void debug(String message){
		Main.getInstance().getServer().getConsoleSender().sendMessage(MSG.prefix + "§6" + message);
	}

	public static void warning(String message){
		Bukkit.getConsoleSender().sendMessage("§cWARNING: " + message);
	}

	//Permissions
	public static boolean isPlayer(CommandSender sender, boolean sendMessage){
		if(!(sender instanceof Player)){
			if(sendMessage){
				sender.sendMessage(MSG.notPlayer());
			}
			return false;
		}
		return true;
	}

	/**
	 * Non-player senders such as the console always pass, and operators pass whatever the node; a
	 * null node fails every other player.
	 */
	public static boolean hasPermission(CommandSender sender, String permission, boolean sendMessage){
		if(sender instanceof Player){
			Player p = (Player)sender;
			if(p.isOp() || (permission != null && p.hasPermission(permission))){
				return true;
			}
			if(sendMessage){
				p.sendMessage(MSG.noPermission);
			}
			return false;
		}
		return true;
	}

	public static void allAdminsOnline(String prefixColor, String prefix, String message)
	{
		for (Player p : Bukkit.getOnlinePlayers()) {
			// Only players holding this node receive the broadcast.
			if (p.hasPermission("system.adminbroadcast")) {
				p.sendMessage(MSG.getPrefix(prefixColor, prefix) + message);
			}
		}
	}
}
