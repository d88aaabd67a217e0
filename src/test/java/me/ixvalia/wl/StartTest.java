/*
 * Tests starting and stopping the plugin: the handler chosen for the server version, the password
 * printed at start, the disabled plugin on an unknown version or with the server's own whitelist
 * on, and the whitelist and config kept from one start to the next.
 */
package me.ixvalia.wl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest
{
	@Test
	void startPicksTheVersionHandlerPrintsThePasswordAndRegisters() throws Exception
	{
		start();
		assertEquals("me.ixvalia.wl.nms.v1_12_R1.NMSHandler", Main.getInstance().getNmsHandler().getClass().getName());
		// ServerTest empties Main.code before each test, so index 0 holds the password of this
		// start.
		assertPrinted(console(), "Passwort§7: §6" + Main.code.get(0), "WLM wurde erfolgreich geladen");
		assertTrue(new File("plugins/WLM/config.yml").isFile() && new File("plugins/WLM/whitelist.yml").isFile());
		assertPrinted(console("wl status", "ping"), "Die Whitelist ist §cdeaktiviert", "WL-Status: false");
	}
	
	@Test
	void unsupportedVersionAndVanillaWhitelistDisableThePlugin() throws Exception
	{
		// A plain Server has no version in its package, so the plugin finds no handler and
		// disables itself.
		start(new Server());
		assertPrinted(console(), "WARNING: Es konnte kein Support für ihre aktuelle CraftBukkit Version (bukkit)");
		assertAnswersNothing();
		
		File properties = new File("server.properties");
		// The server reads server.properties in its constructor, so the file has to exist before
		// start() builds the server.
		FileUtils.write(properties, "white-list=true\n", "UTF-8");
		try
		{
			start();
		}
		finally
		{
			// The file is deleted even when start fails, so later tests do not see the server's
			// own whitelist switched on.
			properties.delete();
		}
		assertPrinted(console(), "WARNING: Bitte deaktiviere die Whitelist");
		assertAnswersNothing();
	}
	
	private void assertAnswersNothing() throws Exception
	{
		// A disabled plugin's command only prints that it is unavailable, and the ping gives the
		// server's own MOTD.
		assertEquals("/wl is unavailable: WLM is disabled.\nA Minecraft Server\n", console("wl on", "ping"));
	}
	
	@Test
	void stopSavesTheWhitelistAndTheNextStartReadsItAndTheConfig() throws Exception
	{
		start();
		console("wl on", "wl add Alex");
		// Stopping disables the plugin, which writes whitelist.yml with the on state and Alex.
		server.stop();
		YamlConfiguration whitelist = YamlConfiguration.loadConfiguration(new File("plugins/WLM/whitelist.yml"));
		assertTrue(whitelist.getBoolean("whitelist.enabled"));
		assertEquals(Arrays.asList("Alex"), whitelist.getStringList("whitelist.players"));
		
		File file = new File("plugins/WLM/config.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		config.set("whitelist.password", false);
		config.set("system.prefix", "[WL] ");
		config.set("messages.kickMessage", "Nicht gelistet");
		config.set("messages.motd", Arrays.asList("&aHallo %status%", "Zeile"));
		config.save(file);
		console();
		// plugins/ is emptied only before each test, so this second start reads the saved
		// whitelist and the edited config.
		start();
		String printed = console();
		assertFalse(printed.contains("Passwort§7"));
		assertPrinted(printed, "Die Passwort-Funktion wurde manuell deaktiviert!");
		// Alex joins because the saved whitelist is on and lists him; Bob is kicked with the new
		// prefix and message; %status% in the first MOTD line becomes true and the second line
		// gets the arrow.
		assertEquals("Alex joined the game\nBob was refused: [WL] Nicht gelistet\n§aHallo true\n§c§l➤ Zeile\n",
				console("join Alex", "join Bob", "ping"));
		// With the password off, a player needs no login.
		assertPrinted(console("wl add Op", "join Op op", "as Op /wl list", "as Op /wl logout"), "[Op] §fAlex§7,§f Op",
				"Fehler: Du bist nicht eingeloggt.");
	}
}
