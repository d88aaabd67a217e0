/*
 * Tests the plugin's helper API: the version handler, ConfigManager's files, Data's console and
 * permission checks, PlayerUtil and the StringUtil and MSG texts. Each test but the last starts a
 * fresh server through ServerTest, which empties plugins/ and captures System.out before every
 * test. Calling console() with no lines drains what was printed so far, so the next assertion sees
 * only the output of the steps that follow.
 */
package me.ixvalia.wl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Collections;

import me.ixvalia.wl.API.ConfigManager;
import me.ixvalia.wl.API.Data;
import me.ixvalia.wl.API.MSG;
import me.ixvalia.wl.API.PlayerUtil;
import me.ixvalia.wl.API.StringUtil;

import org.apache.commons.io.FileUtils;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ApiTest extends ServerTest
{
	@Test
	void nmsHandlerSendsEachLineOnEveryVersion() throws Exception
	{
		for(String version : new String[] { "v1_8_R3", "v1_11_R1", "v1_12_R1" })
		{
			// Each version's CraftServer is built by reflection, so one loop checks that the
			// handler picked follows the package of the running server's class.
			start((Server) Class.forName("org.bukkit.craftbukkit." + version + ".CraftServer").getConstructor().newInstance());
			NMS handler = Main.getInstance().getNmsHandler();
			assertEquals("me.ixvalia.wl.nms." + version + ".NMSHandler", handler.getClass().getName());
			Player alex = server.join("Alex", false);
			console();
			handler.sendMessage(alex, "first line\nsecond line");
			// The handler splits the text at the newline: CraftChatMessage.fromString gives one
			// component per line, and each reaches Alex as a separate "[Alex]" line.
			assertEquals("[Alex] first line\n[Alex] second line\n", console());
		}
	}
	
	@Test
	void configManagerMakesSeedsLoadsAndSavesItsFile() throws Exception
	{
		start();
		ConfigManager settings = new ConfigManager("settings");
		assertTrue(new File("plugins/WLM/settings.yml").isFile());
		settings.setDefault("greeting", "&cHallo");
		// The second default for the same path does not replace the first: after save, the null
		// set and reload, the value is still &cHallo.
		settings.setDefault("greeting", "Servus");
		settings.save();
		// This removal is only in memory, so reload reads the saved &cHallo back and the removal
		// is lost.
		settings.set("greeting", null);
		settings.reload();
		// getColored turns & codes into §, and a path with no value gives null.
		assertEquals("§cHallo", settings.getColored("greeting"));
		assertNull(settings.getColored("missing"));
		console();
		assertEquals("§cHallo", settings.getString1("greeting"));
		// getString1 returns the coloured value and also prints a warning that shows the raw
		// &-text.
		assertEquals("§cWARNING: greeting: &cHallo\n", console());
		// A name ending in .yml opens the same settings.yml, and getString gives the text without
		// colour translation.
		assertEquals("&cHallo", new ConfigManager("settings.yml").getString("greeting"));
		
		// The second argument is a subfolder under plugins/WLM.
		new ConfigManager("settings", "data");
		assertTrue(new File("plugins/WLM/data/settings.yml").isFile());
		// plugin.yml is in the plugin's jar, so the new file is a copy of it.
		assertEquals("me.ixvalia.wl.Main", new ConfigManager("plugin").getString("main"));
		assertTrue(new File("plugins/WLM/plugin.yml").isFile());
		
		// A file that is not valid YAML is not written over.
		File broken = new File("plugins/WLM/broken.yml");
		// The unclosed flow sequence makes the file fail to parse, so the following save must
		// leave these bytes as they are.
		FileUtils.write(broken, "text: [\n", "UTF-8");
		ConfigManager unreadable = new ConfigManager("broken");
		unreadable.setDefault("text", "neu");
		unreadable.save();
		assertEquals("text: [\n", FileUtils.readFileToString(broken, "UTF-8"));
	}
	
	@Test
	void dataWritesToTheConsoleAndChecksSenders() throws Exception
	{
		start();
		Player op = server.join("Op", true);
		Player dan = server.join("Dan", false);
		console();
		Data.debug("Hallo");
		Data.warning("Achtung");
		// With true, a failed check also tells the sender why: the console gets the not-a-player
		// line in the expected output.
		assertFalse(Data.isPlayer(server.getConsoleSender(), true));
		assertTrue(Data.isPlayer(op, true));
		assertTrue(Data.hasPermission(server.getConsoleSender(), "x", true) && Data.hasPermission(op, "x", true));
		// The console and the operator pass; Dan is refused and, because of true, is sent the
		// no-permission line.
		assertFalse(Data.hasPermission(dan, "x", true));
		// The expected output shows the admin line only for Op; Dan, not an operator, gets
		// nothing.
		Data.allAdminsOnline("§6", "Admin", "Hallo");
		assertEquals(PREFIX + "§6Hallo\n§cWARNING: Achtung\n" + PREFIX + "Dies ist kein fucking Consolen Befehl.\n"
				+ "[Dan] " + PREFIX + "§cDu besitzt keine ausreichenden Rechte.\n[Op] §6Admin §8❘ §7Hallo\n", console());
	}
	
	@Test
	void playerUtilClearsFindsChecksAndHidesPlayers() throws Exception
	{
		start();
		Player alex = server.join("Alex", false);
		Player bob = server.join("Bob", false);
		console();
		PlayerUtil.clearChat(alex);
		// clearChat sends 200 empty messages.
		assertEquals(String.join("", Collections.nCopies(200, "[Alex] \n")), console());
		PlayerUtil._valid.add("Bob");
		// isValid is true for a name that is not in _valid: Bob, once added, fails and Alex
		// passes.
		assertTrue(PlayerUtil.isValid(alex));
		assertFalse(PlayerUtil.isValid(bob));
		// _valid is static, so it is emptied here to keep Bob's entry out of other tests run in
		// the same JVM.
		PlayerUtil._valid.clear();
		assertSame(bob, PlayerUtil.getPlayer("Bob"));
		
		PlayerUtil.hidePlayer(alex, bob);
		assertFalse(alex.canSee(bob));
		PlayerUtil.showPlayer(alex, bob);
		assertTrue(alex.canSee(bob));
		PlayerUtil.hideAll(alex);
		// hideAll works the other way round from hidePlayer(alex, bob): it hides Alex from the
		// others, so Bob can no longer see him.
		assertFalse(bob.canSee(alex));
		PlayerUtil.showAll(alex);
		assertTrue(bob.canSee(alex));
	}
	
	@Test
	void stringUtilAndMsgTexts()
	{
		assertEquals("§aJa§cNein", StringUtil.convertBooleanToString(true) + StringUtil.convertBooleanToString(false));
		assertEquals("nein", StringUtil.convertBooleanToString(false, "ja", "nein"));
		assertTrue(StringUtil.isValid("Steve_-1"));
		assertFalse(StringUtil.isValid("Steve!"));
		// isValid2 refuses a name that isValid accepts.
		assertFalse(StringUtil.isValid2("Steve_1"));
		assertEquals("§7§l[] §8§m==§7§m==§r§m=§7§m==§8§m==§8§l[ §aWL §8§l]§m==§7§m==§r§m=§7§m==§8§m==§7§l []", MSG.getHeader("§a", "WL"));
		assertEquals("§8§m|§r §8/§7wl §eon §8| §7An", MSG.getUseCommand("wl", "on", "An"));
		assertEquals("§6Admin §8❘ §7", MSG.getPrefix("§6", "Admin"));
		// The prefix is a static field, so this value stays for every later MSG call in the JVM.
		MSG.prefix = "P ";
		assertEquals("P Bitte benutze: /wl on", MSG.useCommand("wl", "on"));
		assertEquals("P Dies ist kein fucking Consolen Befehl.", MSG.notPlayer());
	}
}
