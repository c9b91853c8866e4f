// Stand-in: a player leaves.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
	public PlayerQuitEvent(Player player) {
		// Message starts null; Bukkit presets a left-the-game text.
		super(player);
	}

	public void setQuitMessage(String message) {
		this.message = message;
	}
}
