package me.ixvalia.wl;

import org.bukkit.entity.Player;

/**
 * Version-specific server access, loaded reflectively per CraftBukkit version.
 */
public interface NMS
{
	/**
	 * Sends a player a chat message.
	 * 
	 * @param player the player to send the message to    
	 * @param text the text to send
	 */
	void sendMessage(Player player, String text);
}
