/*
 * Holds the plugin's shared chat strings as mutable static fields, plus small builders that join
 * them with § colour codes. prefix is assigned outside this class and is read by useCommand and
 * notPlayer().
 */
package me.ixvalia.wl.API;

public class MSG
{

    public static String color, namecolor;
    public static String prefixsplitter = "❘";
    public static String prefix;
    
    public static String noPermission = "§cDu besitzt keine ausreichenden Rechte.";
    public static String notPlayer = "Dies ist kein fucking Consolen Befehl.";
    
    
    public static String useCommand(String label, String args)
    {
    	return prefix + "Bitte benutze: /" + label + " " + args;
    }
    
    
    public static String getHeader(String color, String title)
    {
    	String left = "§7§l[] §8§m==§7§m==§r§m=§7§m==§8§m==§8§l[ ";
    	String right = " §8§l]§m==§7§m==§r§m=§7§m==§8§m==§7§l []";
    	
    	return left + color + title + right;
    }
    
    
    public static String getUseCommand(String cmd, String args, String description)
    {
    	return "§8§m|§r §8/§7" + cmd + " §e" + args + " §8| §7" + description;
    }
    
    
    public static String notPlayer()
    {
    	return prefix + notPlayer;
    }
    
    
    public static String getPrefix(String color, String after)
    {
    	// For example, getPrefix("§6", "Admin") gives "§6Admin §8❘ §7", so text appended after it
    	// shows in grey.
    	return color + after + " §8" + prefixsplitter + " " + "§7";
    }
    
}
