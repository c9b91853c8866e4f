// Stand-in for a player's event and the message printed for it.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerEvent {
	public String message;
	private final Player player;

	public PlayerEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
