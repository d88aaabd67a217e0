/*
 * Stand-in for the Bukkit/CraftBukkit server: the one server class, with the start that loads
 * plugins/*.jar and takes console lines. Its package names no version, so plugins see an
 * unsupported server; org.bukkit.craftbukkit.<version>.CraftServer is the same server for a version.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final boolean whitelist;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	/** Reads server.properties in the working folder, if there is one. */
	public Server() {
		// Each new server replaces the static one here, while Bukkit's setServer refuses a second
		// server with an exception.
		Bukkit.server = this;
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream("server.properties")) {
			properties.load(in);
		} catch (IOException e) {
			// none: the defaults
		}
		whitelist = Boolean.parseBoolean(properties.getProperty("white-list"));
	}

	/** java -jar server.jar [v1_8_R3|v1_11_R1|v1_12_R1], inside a server folder. */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server server = args.length == 0 ? new Server()
				: (Server) Class.forName("org.bukkit.craftbukkit." + args[0] + ".CraftServer").getConstructor().newInstance();
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			URL[] urls = new URL[jars.length];
			for (int i = 0; i < jars.length; i++)
				urls[i] = jars[i].toURI().toURL();
			// One loader for all plugins' classes, so that each sees the others'; each jar's own resources first.
			ClassLoader classes = new URLClassLoader(urls, Server.class.getClassLoader());
			for (URL url : urls)
				server.load(new URLClassLoader(new URL[] { url }, classes) {
					@Override
					public URL getResource(String name) {
						URL own = findResource(name);
						return own != null ? own : super.getResource(name);
					}
				});
		}
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				server.console(line);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}

	/** Loads the plugin whose plugin.yml the loader holds, and registers its commands. */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
		plugin.init(this, description, loader);
		pluginManager.addPlugin(plugin);
		for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
			PluginCommand command = new PluginCommand(plugin, (String) entry.getValue().get("usage"));
			List<String> labels = new ArrayList<>((List<String>) entry.getValue().getOrDefault("aliases", new ArrayList<>()));
			labels.add(0, entry.getKey());
			for (String label : labels) {
				commands.putIfAbsent(label, command);
				commands.put(description.getName().toLowerCase() + ":" + label, command);
			}
		}
	}

	public void start() {
		for (Plugin plugin : pluginManager.getPlugins())
			((JavaPlugin) plugin).onLoad();
		for (Plugin plugin : pluginManager.getPlugins())
			((JavaPlugin) plugin).setEnabled(true);
	}

	public void stop() {
		for (Plugin plugin : pluginManager.getPlugins())
			pluginManager.disablePlugin(plugin);
	}

	/** One console line: join, as, ping, or a command of the console's. */
	public void console(String line) {
		String[] words = line.trim().split(" ", 3);
		if (words[0].equals("join"))
			join(words[1], words.length > 2 && words[2].equals("op"));
		else if (words[0].equals("as"))
			chat(players.get(words[1]), words[2]);
		else if (words[0].equals("ping"))
			console.sendMessage(ping());
		else
			dispatch(console, line.trim());
	}

	/** A player logs in; null when the login is disallowed. */
	public Player join(String name, boolean op) {
		Player player = newPlayer(name, op);
		PlayerLoginEvent event = pluginManager.callEvent(new PlayerLoginEvent(player));
		if (event.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			System.out.println(name + " was refused: " + event.getKickMessage());
			return null;
		}
		players.put(name, player);
		System.out.println(name + " joined the game");
		return player;
	}

	protected Player newPlayer(String name, boolean op) {
		return new Player(name, op);
	}

	/** An online player types a text; one starting with '/' is a command. */
	public void chat(Player player, String text) {
		// Plain chat is only printed here and fires no chat event, unlike Bukkit, which calls
		// AsyncPlayerChatEvent.
		if (!text.startsWith("/")) {
			System.out.println("<" + player.getName() + "> " + text);
			return;
		}
		PlayerCommandPreprocessEvent event = pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, text));
		if (!event.isCancelled())
			dispatch(player, event.getMessage().substring(1));
	}

	/** The MOTD that the plugins give a server-list ping. */
	public String ping() {
		return pluginManager.callEvent(new ServerListPingEvent("A Minecraft Server")).getMotd();
	}

	public void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null)
			sender.sendMessage("Unknown command: " + words[0]);
		else
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public boolean hasWhitelist() {
		return whitelist;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	/**
	 * The lookup here is exact and case-sensitive, while Bukkit's getPlayer(String) also matches
	 * case-insensitively and by the start of the name.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}
}
