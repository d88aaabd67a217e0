/* Stand-in for the Bukkit/CraftBukkit server: text to chat components, version v1_8_R3. */
package org.bukkit.craftbukkit.v1_8_R3.util;

import java.util.Arrays;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;

public final class CraftChatMessage {
	/** One component per line of the text. */
	public static IChatBaseComponent[] fromString(String message) {
		return Arrays.stream(message.split("\n")).map(IChatBaseComponent::new).toArray(IChatBaseComponent[]::new);
	}
}
