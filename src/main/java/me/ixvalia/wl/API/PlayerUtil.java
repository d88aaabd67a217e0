/*
 * Player helpers for clearing chat, checking names against the _valid list, and changing
 * visibility. The visibility helpers test canSee first, so hide or show is only called when it
 * changes what the viewer sees.
 */
package me.ixvalia.wl.API;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PlayerUtil {

	public static ArrayList<String> _valid = new ArrayList<>();
	
	public static void clearChat(CommandSender cs) {
		// Pushes earlier lines out of view by sending 200 empty messages.
		for(int i = 0; i < 200; i++) {
			cs.sendMessage("");
		}
	}
	
	public static boolean isValid(Player player) {
		// Listed names count as not valid; any name absent from the list returns true.
		if(_valid.contains(player.getName())) {
			return false;
		}else {
			return true;
		}
	}
	
	public static Player getPlayer(String name) {
		return Bukkit.getPlayer(name);
	}
	
	public static void hidePlayer(Player p, Player toHide) {
		if(!p.canSee(toHide)) {
			return;
		}
		p.hidePlayer(toHide);
	}
	
	public static void hideAll(Player toHide) {
		for(Player p : Bukkit.getOnlinePlayers()) {
			if(!p.canSee(toHide)) {
				continue;
			}
			p.hidePlayer(toHide);
		}
	}
	
	public static void showPlayer(Player p, Player toShow) {
		if(p.canSee(toShow)) {
			return;
		}
		p.showPlayer(toShow);
	}
	
	public static void showAll(Player toShow) {
		for(Player p : Bukkit.getOnlinePlayers()) {
			if(p.canSee(toShow)) {
				continue;
			}
			p.showPlayer(toShow);
		}
	}
	
	
}
