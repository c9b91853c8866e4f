// Stand-in for an online player.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends CommandSender {
	public final Set<Player> hidden = new HashSet<>();
	public boolean flight;
	public Scoreboard board;
	private final Set<String> permissions;

	public Player(String name, Collection<String> permissions) {
		super(name);
		this.permissions = new HashSet<>(permissions);
	}

	public String getDisplayName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		// Ops get no extra permissions here, unlike Bukkit.
		return permissions.contains(permission);
	}

	public void setBanned(boolean banned) {
		// A false argument lifts no ban here, unlike Bukkit's setBanned.
		if (banned) Bukkit.server.banned.add(name.toLowerCase());
	}

	public void kickPlayer(String reason) {
		sendMessage("kicked: " + reason);
		Bukkit.server.quit(this);
	}

	public void hidePlayer(Player player) {
		hidden.add(player);
	}

	public void showPlayer(Player player) {
		hidden.remove(player);
	}

	public void setAllowFlight(boolean flight) {
		this.flight = flight;
	}

	public void setScoreboard(Scoreboard board) {
		this.board = board;
	}
}
