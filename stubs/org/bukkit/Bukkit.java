// Stand-in: static access to the running stand-in server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	public static Server server;

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.online;
	}

	public static Player getPlayer(String name) {
		return server.players.get(name.toLowerCase());
	}

	public static ScoreboardManager getScoreboardManager() {
		return new ScoreboardManager();
	}

	public static int getMaxPlayers() {
		// Always 20 here; Bukkit returns the configured player limit.
		return 20;
	}
}
