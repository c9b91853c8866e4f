/*
 * Holds the shared chat prefix put before this plugin's messages.
 */
package de.garrorex.main;

public class Messages {
	public static String prefix = "§7[§bAdmin-Helper§7] ";
}
