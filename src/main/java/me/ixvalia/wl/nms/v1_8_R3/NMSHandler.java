/*
 * Breaks §-formatted text into chat components with CraftChatMessage and sends each through the
 * player's server handle; the cast needs a CraftPlayer of this version's package.
 */
package me.ixvalia.wl.nms.v1_8_R3;

import me.ixvalia.wl.NMS;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.util.CraftChatMessage;
import org.bukkit.entity.Player;

public class NMSHandler implements NMS{
    @Override
    public void sendMessage(Player player, String message) {
        for (IChatBaseComponent component : CraftChatMessage.fromString(message)) {
            ((CraftPlayer) player).getHandle().sendMessage(component);
        }
    }

}
