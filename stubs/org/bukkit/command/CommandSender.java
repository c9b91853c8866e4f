// Stand-in for the console or a player: prints "[NAME] text".
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender {
	public final String name;

	public CommandSender(String name) {
		this.name = name;
	}

	public void sendMessage(String message) {
		Bukkit.server.out.println("[" + name + "] " + message);
	}
}
