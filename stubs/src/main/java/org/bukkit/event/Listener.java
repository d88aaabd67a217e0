/* Stand-in for the Bukkit/CraftBukkit server: a holder of @EventHandler methods. */
package org.bukkit.event;

public interface Listener {
}
