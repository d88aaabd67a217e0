/* Stand-in for the Bukkit/CraftBukkit server: chat colour codes. */
package org.bukkit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChatColor {
	/** The given char followed by a colour or format code becomes '§' and that code, lowercased. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		Matcher matcher = Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-or])",
				Pattern.CASE_INSENSITIVE).matcher(textToTranslate);
		StringBuffer translated = new StringBuffer();
		while (matcher.find())
			matcher.appendReplacement(translated, "§" + matcher.group(1).toLowerCase());
		matcher.appendTail(translated);
		return translated.toString();
	}
}
