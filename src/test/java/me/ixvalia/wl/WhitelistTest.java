/*
 * Tests the whitelist commands and gates with the plugin running: joins refused while it is on,
 * the ping MOTD with the status, the server's own /whitelist sent on to the plugin, the password
 * session for players, and the replies to add, remove, list, status, on, off and wrong arguments.
 * Commands typed at the console run without a login, and players log in with Main.code.get(0).
 */
package me.ixvalia.wl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class WhitelistTest extends ServerTest
{
	static final String NO_PERMISSION = PREFIX + "§cDu besitzt keine ausreichenden Rechte.\n";
	
	@Test
	void loginGateRefusesUnlistedNamesCaseSensitivelyWhileOn() throws Exception
	{
		start();
		console("wl on", "wl add Alex");
		String kick = " was refused: " + PREFIX + "§cDu bist auf dem Server nicht gewhitelistet.";
		// "alex" is refused though "Alex" is listed, so names are matched case-sensitively; after
		// wl off Bob gets in.
		assertPrinted(console("join Alex", "join alex", "join Bob", "wl off", "join Bob"),
				"Alex joined the game", "alex" + kick, "Bob" + kick, "Bob joined the game");
	}
	
	@Test
	void pingGivesBothMotdLinesWithTheStatus() throws Exception
	{
		start();
		console();
		// The second MOTD line carries the current status, false before wl on and true after.
		assertEquals("Eine Muster MOTD ist schoen\n§c§l➤ §cWL-Status: false\n", console("ping"));
		console("wl on");
		assertEquals("Eine Muster MOTD ist schoen\n§c§l➤ §cWL-Status: true\n", console("ping"));
	}
	
	@Test
	void vanillaWhitelistIsRedirectedOrRefused() throws Exception
	{
		start();
		console("join Op op", "as Op /wl login " + Main.code.get(0), "join Dan");
		// The mixed-case /Whitelist still reaches the plugin, and the reply points to
		// /wlm:whitelist, the label that Server.load registers under the plugin name.
		assertPrinted(console("as Op /Whitelist add Carl"), "[Op] " + PREFIX + "§aDu hast erfolgreich dem Spieler §fCarl", "/wlm:whitelist");
		assertEquals(Arrays.asList("Carl"), Main.getInstance().getWhitelistedPlayers());
		assertPrinted(console("wl on", "join Carl"), "Carl joined the game");
		// Dan is not an operator and is refused before anything is listed.
		assertEquals("[Dan] " + NO_PERMISSION, console("as Dan /whitelist list"));
	}
	
	@Test
	void sessionNeedsThePasswordForPlayersButNotForTheConsole() throws Exception
	{
		start();
		// A player named CONSOLE is not the console.
		assertPrinted(console("join CONSOLE op", "as CONSOLE /wl status"), "[CONSOLE] " + PREFIX + "Bitte benutze: /wl login <passwort>");
		// The console needs no password and is shown as logged in as CONSOLE.
		assertPrinted(console("wl status"), "Eingeloggt als CONSOLE.", "Die Whitelist ist");
		console("join Op op", "join Dan");
		String login = "[Op] " + PREFIX + "Bitte benutze: /wl login <passwort>";
		// A wrong password is refused, the right one opens the session, admins lists Op and
		// CONSOLE, and after the first logout the second gets the login prompt again.
		assertPrinted(console("as Op /wl list", "as Op /wl login wrong", "as Op /wl login " + Main.code.get(0), "as Op /wl admins",
				"as Op /wl logout", "as Op /wl logout"),
				login, "Das Passwort ist falsch.", "login <Passwort>", "Du hast nun Zugriff zu der Whitelist.", "[Op, CONSOLE]",
				"Whitelist session closed.", login);
		assertEquals("[Dan] " + NO_PERMISSION, console("as Dan /wl list"));
	}
	
	@Test
	void addAndRemoveRefuseNamesAlreadyInOrNotInTheList() throws Exception
	{
		start();
		// A second add and a second remove of the same name are refused, so the list ends empty.
		assertPrinted(console("wl add Eve", "wl add Eve", "wl remove Eve", "wl remove Eve"),
				"Spieler §fEve§a zur Whitelist §2hinzugefügt", "Dieser Spieler ist schon in der Whitelist.",
				"Spieler §fEve§a von der Whitelist §centfernt", "Dieser Spieler ist nicht in die Whitelist.");
		assertTrue(Main.getInstance().getWhitelistedPlayers().isEmpty());
	}
	
	@Test
	void listAndStatusShowTheNames() throws Exception
	{
		start();
		assertPrinted(console("wl list"), "Es sind keine Spieler gewhitelistet.");
		// Names are joined with a grey comma, and status gives the count, here 2.
		assertPrinted(console("wl add Alex", "wl add Bob", "wl list", "wl status"),
				"§aWhitelist:\n§fAlex§7,§f Bob\n", "Es sind §92§a Spieler gewhitelisted.");
	}
	
	@Test
	void onAndOffSwitchTheWhitelist() throws Exception
	{
		start();
		assertPrinted(console("wl on", "wl status", "wl off", "wl status"), "Whitelist §2aktiviert", "Die Whitelist ist §2aktiviert",
				"Whitelist §cdeaktiviert", "Die Whitelist ist §cdeaktiviert");
	}
	
	@Test
	void wrongArgumentsGetTheHelpAndUsage() throws Exception
	{
		start();
		String usage = "§cBitte benutze: /wl <login|logout|admins|on|off|list|status|add|remove> [Spieler]\n";
		// No arguments give the help lines ending in the usage line.
		assertPrinted(console("wl"), "Whitelist", "add <Spieler>", "remove <Spieler>", usage);
		// An unknown subcommand gets a different usage line from the one after an empty command.
		assertPrinted(console("wl nonsense"), "Bitte benutze: /wl <add:remove:list:on:off:status>");
	}
}
