/* Stand-in for the Bukkit/CraftBukkit server: the server-side player of version v1_12_R1. */
package net.minecraft.server.v1_12_R1;

import org.bukkit.entity.Player;

public class EntityPlayer {
	private final Player player;

	public EntityPlayer(Player player) {
		this.player = player;
	}

	/** Shows the component's text to the player as one chat line. */
	public void sendMessage(IChatBaseComponent component) {
		player.sendMessage(component.getText());
	}
}
