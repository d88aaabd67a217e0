/*
 * Runs a server whitelist: a list of player names and an on/off flag are loaded from
 * whitelist.yml, logins are checked against them, the server-list MOTD is rewritten, and the
 * vanilla whitelist command is routed to this plugin's command. onLoad reads config.yml and the
 * whitelist before onEnable runs. onEnable picks a version-specific NMS handler, stops if the
 * server's own whitelist is on, creates a password, and registers the listeners and the "wl"
 * executor. Managing the list needs a permission and, when passwords are on, a login recorded in
 * the static hassuccess map. Changes stay in memory until onDisable writes them back.
 */
package me.ixvalia.wl;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.ixvalia.wl.API.Data;
import me.ixvalia.wl.API.MSG;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One instance serves as plugin, command executor and event listener; onEnable registers this same
 * object in both roles.
 */
public class Main extends JavaPlugin implements CommandExecutor, Listener
{
	/**
	 * Set in onLoad, so getInstance already works when onEnable runs.
	 */
	static Main instance;
	
	/**
	 * Looked up by this plugin's own name; the disablePlugin calls in onEnable use it.
	 */
	private static Plugin plugin;
	private NMS nmsHandler;
	
	/**
	 * loadMessages must run first because it sets the password flag and the MSG texts that
	 * onEnable and the handlers read.
	 */
	public void onLoad()
	{
		instance = this;
		loadMessages();
		loadWhitelist();
		
		plugin = Bukkit.getServer().getPluginManager().getPlugin(getDescription().getName());
	}
	
	public void onEnable()
	{
        // The server class's package ends in a version segment, e.g.
        // "org.bukkit.craftbukkit.v1_8_R3" gives "v1_8_R3".
        String packageName = getServer().getClass().getPackage().getName();
        String version = packageName.substring(packageName.lastIndexOf('.') + 1);
        
        try
        {
            // Resolves to a class such as me.ixvalia.wl.nms.v1_8_R3.NMSHandler. A missing class
            // lands in the catch and disables the plugin.
            final Class<?> clazz = Class.forName("me.ixvalia.wl.nms." + version + ".NMSHandler");
            
            // If the class exists but does not implement NMS, the handler stays null and enabling
            // continues.
            if (NMS.class.isAssignableFrom(clazz))
            	setNmsHandler((NMS) clazz.getConstructor().newInstance());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            getLogger().severe("Could not find support for this CraftBukkit version.");
            getLogger().info("Check for updates at URL HERE");
            setEnabled(false);
            
            Data.warning("Es konnte kein Support für ihre aktuelle CraftBukkit Version (" + version + ") gefunden werden");
            Data.warning("Bitte wechseln sie ihr CraftBukkit Version auf eine kompatible oder informieren sie den Entwickler.");
            Bukkit.getServer().getPluginManager().disablePlugin(plugin);
            return;
        }

        getLogger().info("Loading support for " + version);
		
		// Returns before listeners or the command are registered, so nothing of this plugin is
		// active.
		if (getServer().hasWhitelist())
		{
			Data.warning("Bitte deaktiviere die Whitelist in den 'server.properties' um Konflikte vorzubeugen.");
			Bukkit.getServer().getPluginManager().disablePlugin(plugin);
			return;
		}
		
		// With passwords off, code stays empty and onCommand never reads it.
		if (isPasswordRequire())
		{
			Data.debug("Ein neues Passwort wurde generiert.");
			nextSessionId();
		}
		else
		{
			Data.debug("Die Passwort-Funktion wurde manuell deaktiviert!");
		}
		
		PluginManager pluginManager = getServer().getPluginManager();
		// Registers onLogin, onServerPing and onPre.
		pluginManager.registerEvents(this, this);
		getInstance().getCommand("wl").setExecutor(this);
		
		Data.debug("§a"+getDescription().getName()+" wurde erfolgreich geladen");
	}
	
	public void onDisable()
	{
		// Inventories are closed before the whitelist state is saved.
		for(Player all : Bukkit.getOnlinePlayers())
			all.closeInventory();
		
		// The only point where the in-memory whitelist and flag are written back to whitelist.yml.
		saveConfigs();
		Data.debug("§a"+getDescription().getName()+" wurde erfolgreich deaktiviert");
	}
	
	@EventHandler
	public void onLogin(PlayerLoginEvent e)
	{
		final Player p = e.getPlayer();
		
		// While the whitelist is off, every player is admitted.
		if(!isWhitelistEnabled())
			return;

		// Exact, case-sensitive name match, so "steve" does not match an entry "Steve".
		boolean contains = getWhitelistedPlayers().contains(p.getName());
		
		// The kick text is the configured MSG prefix followed by messages.kickMessage.
		if(!contains)
			e.disallow(PlayerLoginEvent.Result.KICK_OTHER, MSG.prefix+getWhitelistKickMessage());
	}
	
	@EventHandler
	public void onServerPing(ServerListPingEvent e)
	{
		// With a single entry in messages.motd the second line stays empty.
		String s = getWhitelistMOTDMessage().size() > 1 ? getWhitelistMOTDMessage().get(1) : null;
		
		// s is null only when the MOTD list has a single entry.
		if(s==null)
			s = "";
		else
			s = "§c§l➤ "+s;
		
		// Both lines get %status% replaced with "true" or "false" and '&' colour codes translated;
		// messages.motd needs at least one entry because get(0) is read unconditionally.
		e.setMotd(ChatColor.translateAlternateColorCodes('&', getWhitelistMOTDMessage().get(0).replace("%status%", String.valueOf(isWhitelistActive))+"\n"+s.replace("%status%", String.valueOf(isWhitelistActive))));
	}
	
	// Redirects the vanilla whitelist command to this plugin's command
	@EventHandler
	public void onPre(PlayerCommandPreprocessEvent e)
	{
		// Removes every slash; only the command is lowercased, so names keep their case.
		final String msg = e.getMessage().replace("/", "");
		final Player p = e.getPlayer();
		// Split on single spaces, so doubled spaces yield empty arguments that are re-joined as
		// well.
		final String[] args = msg.split(" ");
		final String cmd = args[0].toLowerCase();
		
		// Both the plain and the namespaced form are caught; any other command passes through
		// untouched.
		if(cmd.equals("bukkit:whitelist")||cmd.equals("whitelist"))
		{
			// Players without wlm.whitelist get the no-permission text and the command is
			// cancelled rather than reaching the server.
			if(p.hasPermission("wlm.whitelist"))
			{
				StringBuilder arguments = new StringBuilder();
				for(int i = 1; i < args.length; i++)
				{
					String arg = args[i];
					if(arg != null)
						arguments.append(" ").append(arg);
				}
				// For example, "/Whitelist add Steve" becomes "/wlm:whitelist add Steve".
				// Arguments are re-joined with single spaces.
				e.setMessage("/wlm:whitelist"+(arguments.length()==0?"":arguments.toString()));
				return;
			}
			else
			{
				p.sendMessage(MSG.noPermission);
				e.setCancelled(true);
			}
		}
	}
	
	/**
	 * Joins with single spaces: for {"a","b"} the builder holds "a b " (length 4), which
	 * setLength(3) trims to "a b".
	 */
	private String combineSplit(String[] split)
	{
		if(split.length == 0)
			return "";
		else if(split.length == 1)
			return split[0];
		final StringBuilder builder = new StringBuilder();
		for(String s : split)
			builder.append(s).append(' ');
		builder.setLength(builder.length()-1);
		return builder.toString();
	}
	
	/**
	 * nextSessionId appends to this list; only index 0 is ever compared or shown.
	 */
	public static final List<String> code = new ArrayList<String>();
	/**
	 * Maps a sender's name to the password it logged in with; a key being present means that
	 * sender has a session. The console's key is its sender name.
	 */
	public static HashMap<String, String> hassuccess = new HashMap<String, String>();
	
	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args)
	{
		// Returns true so Bukkit adds no usage text to whatever Data.hasPermission reports.
		if(!Data.hasPermission(cs, "system.whitelist", true))
			return true;
		
		// The console is logged in automatically
		if(isPasswordRequire() && cs == Bukkit.getConsoleSender() && !hassuccess.containsKey(cs.getName()))
		{
			hassuccess.put(cs.getName(), code.get(0));
			cs.sendMessage(MSG.prefix+"§aEingeloggt als CONSOLE.");
		}
		
		// Reached by a sender with no session while passwords are on; only "login <password>" gets
		// further.
		if(isPasswordRequire() && !hassuccess.containsKey(cs.getName()))
		{
			// E.g. "/wl login" with one argument gets only the usage line.
			if(args.length != 2)
			{
				cs.sendMessage(MSG.useCommand(label, "login <passwort>"));
				return true;
			}
			
			if(args[0].equalsIgnoreCase("login"))
			{
				// Case-sensitive comparison against the hex string from nextSessionId.
				if(args[1].equals(code.get(0)))
				{
					// After a successful login the method falls through to the final return false.
					hassuccess.put(cs.getName(), args[1]);
					sendHelp(cs, label);
					cs.sendMessage(MSG.prefix+"§aDu hast nun Zugriff zu der Whitelist.");
				}
				else
				{
					cs.sendMessage(MSG.prefix+"§cDas Passwort ist falsch.");
					return true;
				}
			}
			else
			{
				if(!hassuccess.containsKey(cs.getName()))
				{
					cs.sendMessage(MSG.useCommand(label, "login <passwort>"));
					return true;
				}
				else
				{
					cs.sendMessage(MSG.useCommand(label, "login <passwort>"));
					return true;
				}
			}
		}
		else
		{
			// Reached when passwords are off or the sender already has a session.
			if(args.length < 1||args.length > 2)
			{
				sendHelp(cs, label);
				return false;
			}
			
			String option = args[0];
			
			if(args.length == 1)
			{
				if(option.equalsIgnoreCase("logout"))
				{
					// Ends the session, so the next command needs another login.
					if(hassuccess.containsKey(cs.getName()))
					{
						hassuccess.remove(cs.getName());
						cs.sendMessage(MSG.prefix+"§cWhitelist session closed.");
					}
					else
						cs.sendMessage(MSG.prefix+"§cFehler: Du bist nicht eingeloggt.");
				}
				else if(option.equalsIgnoreCase("admins"))
					cs.sendMessage(MSG.prefix+hassuccess.keySet().toString());
				else if(option.equalsIgnoreCase("list"))
				{
					// For ["Steve","Alex"] the line becomes "§fSteve§7,§f Alex".
					if(getWhitelistedPlayers().size() != 0)
					{
						cs.sendMessage(MSG.prefix+"§aWhitelist:");
						String whitelisted = "";
						
						for(String name : getWhitelistedPlayers())
						{
							if(whitelisted.equals(""))
								whitelisted = "§f"+name;
							else
								whitelisted = whitelisted + "§7,§f "+name;
						}
						
						cs.sendMessage(whitelisted);
						
						return false;
					}
					else
						cs.sendMessage(MSG.prefix+"§cEs sind keine Spieler gewhitelistet.");
				}
				else if(option.equalsIgnoreCase("on"))
				{
					// Only the in-memory flag changes; whitelist.yml gets it on disable.
					setWhitelistEnabled(true);
					cs.sendMessage(MSG.prefix+"§aDu hast erfolgreich die Whitelist §2aktiviert§a.");
				}
				else if(option.equalsIgnoreCase("off"))
				{
					setWhitelistEnabled(false);
					cs.sendMessage(MSG.prefix+"§aDu hast erfolgreich die Whitelist §cdeaktiviert§a.");
				}
				else if(option.equalsIgnoreCase("status"))
				{
					if(isWhitelistEnabled())
						cs.sendMessage(MSG.prefix+"§aDie Whitelist ist §2aktiviert§a.");
					else
						cs.sendMessage(MSG.prefix+"§aDie Whitelist ist §cdeaktiviert§a.");
					cs.sendMessage(MSG.prefix+"§aEs sind §9"+getWhitelistedPlayers().size()+"§a Spieler gewhitelisted.");
					cs.sendMessage(MSG.prefix+"§6/whitelist list.");
				}
				else
					cs.sendMessage(MSG.useCommand(label, "<add:remove:list:on:off:status> <add,remove|name>"));
			}
			else if(args.length == 2)
			{
				// Names are used as typed, with no lookup of whether such a player exists.
				String name = args[1];
				
				if(option.equalsIgnoreCase("add"))
				{
					if(!getWhitelistedPlayers().contains(name))
					{
						// Adds the name exactly as typed, and logins match case-sensitively. The
						// list is saved only on disable.
						getWhitelistedPlayers().add(name);
						cs.sendMessage(MSG.prefix+"§aDu hast erfolgreich dem Spieler §f"+name+"§a zur Whitelist §2hinzugefügt§a.");
					}
					else
						cs.sendMessage(MSG.prefix+"§cDieser Spieler ist schon in der Whitelist.");
				}
				else if(option.equalsIgnoreCase("remove"))
				{
					if(getWhitelistedPlayers().contains(name))
					{
						// Removes the first entry equal to name, case-sensitively.
						getWhitelistedPlayers().remove(name);
						cs.sendMessage(MSG.prefix+"§aDu hast erfolgreich dem Spieler §f"+name+"§a von der Whitelist §centfernt§a.");
					}
					else
						cs.sendMessage(MSG.prefix+"§cDieser Spieler ist nicht in die Whitelist.");
				}
				else
					sendHelp(cs, label);
			}
		}
		// Returning false makes Bukkit also send the command's usage text from plugin.yml.
		return false;
	}
	
	/**
	 * Prints the full subcommand list between two identical header lines; it is sent on bad
	 * argument counts and after a successful login.
	 */
	public void sendHelp(CommandSender cs, String label)
	{
		cs.sendMessage(MSG.getHeader("§r", "Whitelist"));
		cs.sendMessage(MSG.getUseCommand(label, "login <Passwort>", "Berechtigung zur Verwaltung"));
		cs.sendMessage(MSG.getUseCommand(label, "logout", "Verlasse die aktuelle Sitzung"));
		cs.sendMessage(MSG.getUseCommand(label, "admins", "Zeigt eingeloggte Benutzer"));
		cs.sendMessage(MSG.getUseCommand(label, "on", "Aktiviere die Whitelist"));
		cs.sendMessage(MSG.getUseCommand(label, "off", "Deaktiviere die Whitelist"));
		cs.sendMessage(MSG.getUseCommand(label, "list", "Liste von gewhitelisteten Spielern"));
		cs.sendMessage(MSG.getUseCommand(label, "status", "Status der Whitelist"));
		cs.sendMessage(MSG.getUseCommand(label, "add <Spieler>", "Füge Spieler hinzu"));
		cs.sendMessage(MSG.getUseCommand(label, "remove <Spieler>", "Entferne Spieler"));
		cs.sendMessage(MSG.getHeader("§r", "Whitelist"));
	}
	
	private static SecureRandom random = new SecureRandom();
	
	public void nextSessionId()
	{
		// 130 random bits in base 16 give at most 33 hex digits; leading zeros are dropped, so the
		// password can be shorter.
		code.add(new BigInteger(130, random).toString(16));
		Data.debug("§6Passwort§7: §6"+code.get(0));
	}
	
	public static Main getInstance()
	{
		return instance;
	}
	
	public NMS getNmsHandler()
	{
		return nmsHandler;
	}
	
	public void setNmsHandler(NMS nmsHandler)
	{
		this.nmsHandler = nmsHandler;
	}
	
    /**
     * Replaced by the list read from whitelist.yml in loadWhitelist; add and remove edit it in
     * place.
     */
    private List<String> whitelistedPlayers = new ArrayList<String>();
    /**
     * onServerPing reads this field directly for %status%.
     */
    private boolean isWhitelistActive;
    private File whitelistFile;
    private YamlConfiguration whitelistCfg;
    
    public List<String> getWhitelistedPlayers()
    {
    	return whitelistedPlayers;
    }
    
    public boolean isWhitelistEnabled()
    {
    	return isWhitelistActive;
    }
    
    public void setWhitelistEnabled(boolean value)
    {
    	isWhitelistActive = value;
    }
    
    /**
     * Creates whitelist.yml if missing, adds defaults for both keys and saves, so the file always
     * receives both keys; I/O errors are ignored and the defaults stay in effect.
     */
    private void loadWhitelist()
    {
    	whitelistFile = new File(getDataFolder(), "whitelist.yml");
    	
    	if(!whitelistFile.exists())
	    	try
	    	{
	    		whitelistFile.createNewFile();
	    	}
	    	catch (IOException e) { }
    	
	    whitelistCfg = YamlConfiguration.loadConfiguration(whitelistFile);
	    whitelistCfg.addDefault("whitelist.enabled", false);
	    whitelistCfg.addDefault("whitelist.players", new ArrayList<String>());
	    whitelistCfg.options().copyDefaults(true);
	    
	    try
	    {
	    	whitelistCfg.save(whitelistFile);
	    }
	    catch (IOException ex) { }
	    
	    // The list from the config becomes the live list that onCommand edits.
	    List<String> tmpList = whitelistCfg.getStringList("whitelist.players");
	    
	    if(tmpList == null)
	    	tmpList = new ArrayList<String>();
	    
	    whitelistedPlayers = tmpList;
	    setWhitelistEnabled(whitelistCfg.getBoolean("whitelist.enabled"));
    }
    
    private String whitelistKickMessage;
    private List<String> whitelistMOTDMessage;
    private boolean isPasswordRequire;
    
    /**
     * Writes any missing defaults to config.yml, then copies the values into fields and the static
     * MSG texts used by every message.
     */
    private void loadMessages()
    {
    	getConfig().addDefault("whitelist.password", true);
    	getConfig().addDefault("system.prefix", ChatColor.translateAlternateColorCodes('&', "§e§lTest §8❘ §7"));
    	getConfig().addDefault("system.color", ChatColor.translateAlternateColorCodes('&', "§7"));
    	getConfig().addDefault("system.namecolor", ChatColor.translateAlternateColorCodes('&', "§6"));
    	getConfig().addDefault("system.noPermission", ChatColor.translateAlternateColorCodes('&', "§cDu besitzt keine ausreichenden Rechte."));
    	getConfig().addDefault("messages.kickMessage", "§cDu bist auf dem Server nicht gewhitelistet.");
    	getConfig().addDefault("messages.motd", Arrays.asList("Eine Muster MOTD ist schoen", "§cWL-Status: %status%"));
    	getConfig().options().copyDefaults(true);
    	saveConfig();
    	
    	setPasswordRequire(getConfig().getBoolean("whitelist.password"));
    	setWhitelistKickMessage(getConfig().getString("messages.kickMessage"));
    	// The MOTD is copied into a new list separate from the configuration.
    	ArrayList<String> motd = new ArrayList<String>();
    	motd.addAll(getConfig().getStringList("messages.motd"));
    	setWhitelistMOTDMessage(motd);
    	
    	MSG.prefix = getConfig().getString("system.prefix");
    	MSG.color = getConfig().getString("system.color");
    	MSG.namecolor = getConfig().getString("system.namecolor");
    	
    	// The no-permission text is stored already prefixed, so callers send it as is.
    	MSG.noPermission = MSG.prefix + getConfig().getString("system.noPermission");
    }
    
    /**
     * Stores the current flag and player list under the same keys loadWhitelist reads; a failed
     * save is ignored.
     */
    private void saveConfigs()
    {
    	whitelistCfg.set("whitelist.enabled", isWhitelistEnabled());
    	whitelistCfg.set("whitelist.players", getWhitelistedPlayers());
    	whitelistCfg.options().copyDefaults(true);
    	try {
    		whitelistCfg.save(whitelistFile);
    	} catch (IOException ex) { }
    }

	public String getWhitelistKickMessage()
	{
		return whitelistKickMessage;
	}

	public void setWhitelistKickMessage(String whitelistKickMessage)
	{
		this.whitelistKickMessage = whitelistKickMessage;
	}

	/**
	 * onServerPing reads index 0 as the first MOTD line and index 1, if present, as the second.
	 */
	public List<String> getWhitelistMOTDMessage()
	{
		return whitelistMOTDMessage;
	}

	public void setWhitelistMOTDMessage(List<String> whitelistMOTDMessage)
	{
		this.whitelistMOTDMessage = whitelistMOTDMessage;
	}

	/**
	 * Read in onEnable to decide whether a password is generated and in onCommand to decide
	 * whether a login is required.
	 */
	public boolean isPasswordRequire()
	{
		return isPasswordRequire;
	}

	public void setPasswordRequire(boolean isPasswordRequire)
	{
		this.isPasswordRequire = isPasswordRequire;
	}
}
