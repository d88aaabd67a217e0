/* Stand-in for the Bukkit/CraftBukkit server: one chat line, version v1_12_R1. */
package net.minecraft.server.v1_12_R1;

public class IChatBaseComponent {
	private final String text;

	public IChatBaseComponent(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
