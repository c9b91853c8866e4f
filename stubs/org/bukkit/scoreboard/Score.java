// Stand-in for an entry's score.
package org.bukkit.scoreboard;

public class Score {
	public int score;

	public void setScore(int score) {
		this.score = score;
	}
}
