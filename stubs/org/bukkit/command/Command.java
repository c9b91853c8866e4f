// Stand-in for a command declared in plugin.yml.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
	private JavaPlugin executor;

	public void setExecutor(JavaPlugin executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		// A false result prints no usage message here, unlike Bukkit.
		return executor.onCommand(sender, this, label, args);
	}
}
