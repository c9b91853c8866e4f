// Stand-in for an objective: a title and scored entries.
package org.bukkit.scoreboard;

import java.util.*;

public class Objective {
	public DisplaySlot slot;
	public String title;
	public final Map<String, Score> scores = new HashMap<>();

	public void setDisplaySlot(DisplaySlot slot) {
		this.slot = slot;
	}

	public void setDisplayName(String title) {
		this.title = title;
	}

	public Score getScore(String entry) {
		return scores.computeIfAbsent(entry, key -> new Score());
	}
}
