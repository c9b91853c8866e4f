// Stand-in for the server's colour codes.
package org.bukkit;

public final class ChatColor {
	public static String translateAlternateColorCodes(char code, String text) {
		return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(code)) + "(?=[0-9a-fk-orA-FK-OR])", "§");
	}
}
