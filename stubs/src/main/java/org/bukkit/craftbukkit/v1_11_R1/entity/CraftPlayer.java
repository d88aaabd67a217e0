/* Stand-in for the Bukkit/CraftBukkit server: a player of version v1_11_R1, with its server-side handle. */
package org.bukkit.craftbukkit.v1_11_R1.entity;

import net.minecraft.server.v1_11_R1.EntityPlayer;

import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
	private final EntityPlayer handle = new EntityPlayer(this);

	public CraftPlayer(String name, boolean op) {
		super(name, op);
	}

	public EntityPlayer getHandle() {
		return handle;
	}
}
