/*
 * Formats booleans as coloured Ja/Nein text and checks strings against character whitelists.
 */
package me.ixvalia.wl.API;

public class StringUtil {
	
	public static String convertBooleanToString(boolean bool) {
		return bool ? "§aJa" : "§cNein";
	}
	
	public static String convertBooleanToString(boolean bool, String ifTrue, String ifFalse) {
		return bool ? ifTrue : ifFalse;
	}
	public static boolean isValid(String string)
	{
	    // Allows letters, digits, '_' and '-'; the * also accepts the empty string.
	    return string.matches("[aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyYzZ0123456789_-]*");
	}
	
	public static boolean isValid2(String string)
	{
	    return string.matches("[aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyYzZ0123456789]*");
	}
	
}
