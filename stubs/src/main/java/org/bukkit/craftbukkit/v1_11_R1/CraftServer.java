/* Stand-in for the Bukkit/CraftBukkit server: the server of version v1_11_R1, whose players are its CraftPlayers. */
package org.bukkit.craftbukkit.v1_11_R1;

import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class CraftServer extends Server {
	@Override
	protected Player newPlayer(String name, boolean op) {
		return new CraftPlayer(name, op);
	}
}
