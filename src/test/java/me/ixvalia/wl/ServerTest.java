package me.ixvalia.wl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.apache.commons.io.FileUtils;
import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs WLM, loaded from this classpath's plugin.yml, in the stand-in server inside target/, and
 * reads what the console and the players are sent.
 */
abstract class ServerTest
{
	static final String PREFIX = "§e§lTest §8❘ §7";
	
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	Server server;
	
	@BeforeEach
	void clean() throws Exception
	{
		FileUtils.deleteDirectory(new File("plugins"));
		Main.code.clear();
		Main.hassuccess.clear();
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}
	
	@AfterEach
	void restore()
	{
		System.setOut(stdout);
	}
	
	void start(Server server) throws Exception
	{
		this.server = server;
		server.load(getClass().getClassLoader());
		server.start();
	}
	
	void start() throws Exception
	{
		start(new CraftServer());
	}
	
	/** Types the lines into the console and returns all that was printed since the last call. */
	String console(String... lines) throws Exception
	{
		for(String line : lines)
			server.console(line);
		String printed = out.toString("UTF-8");
		out.reset();
		return printed;
	}
	
	/** Each part stands in the printed text, in this order. */
	static void assertPrinted(String printed, String... parts)
	{
		int from = 0;
		for(String part : parts)
		{
			int at = printed.indexOf(part, from);
			assertTrue(at >= 0, "no \"" + part + "\" in order in:\n" + printed);
			from = at + part.length();
		}
	}
}
