/*
 * Bukkit plugin that gives staff one command, /at, to act on an online player, and keeps a sidebar
 * scoreboard for each player. On enable it binds the command and the event listener to this same
 * object and fills the config with defaults. The command, the join and quit handlers and the
 * scoreboard all read their texts from that config under Config.*. Join and quit each schedule a
 * rebuild of every online player's scoreboard one tick later. Each rebuild creates a fresh board
 * rather than editing the old one.
 */
package de.garrorex.main;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class Main extends JavaPlugin implements Listener{
	
	/**
	 * Holds the sender of the latest /at command that passed the player check; it is one field
	 * shared by all callers and is overwritten on every call.
	 */
	Player player;
	@Override
	public void onEnable() {
		loadCommands();
		loadEvents();
		loadConfig();
		getServer().getConsoleSender().sendMessage(Messages.prefix + "§aDas Plugin wurde aktivert!");
	}
	@Override
	public void onDisable() {
		getServer().getConsoleSender().sendMessage(Messages.prefix + "§cDas Plugin wurde deaktivert!");
	}
	
	private void loadCommands() {
		// getCommand returns null when "at" is not declared in plugin.yml, so that declaration
		// must exist for enabling to succeed.
		this.getCommand("at").setExecutor(this);
	}
	private void loadEvents() {
		// This class is both the listener and the plugin, so it passes itself as both arguments.
		this.getServer().getPluginManager().registerEvents(this, this);
	}
	private void loadConfig() {
		// copyDefaults(true) fills missing keys from the bundled config.yml, and saveConfig writes
		// the result to the data folder so the Config.* keys read later exist.
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
	}
	
	ArrayList <Player> admintool = new ArrayList<Player>();
	/**
	 * The collection is fetched once, when the plugin object is built; the vanish and hide loops
	 * iterate over it.
	 */
	Collection<? extends Player> all = Bukkit.getOnlinePlayers();
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Console and command blocks are answered here and stopped, because the rest of the method
		// casts the sender to Player.
		if(!(sender instanceof Player)) {
			sender.sendMessage(Messages.prefix + "§cNur für Spieler!");
			return true;
		}
		player = (Player) sender;
		String noperms = this.getConfig().getString("Config.noperms");
		String kickmsg = this.getConfig().getString("Config.kickmsg");
		if(args.length == 0) {
			player.sendMessage(Messages.prefix + "§cUsage: /at <Name>");
		}
		// With one argument the sender only gets a menu of the actions for the named player, gated
		// by admintool.menue.
		if(args.length == 1) {
			if(player.hasPermission("admintool.menue")) {
				Player at = Bukkit.getPlayer(args[0]);
				if(at == null) {
					player.sendMessage(Messages.prefix + "§cDer Spieler ist nicht online!");
					return true;
				}
				player.sendMessage(Messages.prefix + "§7Was möchtest du mit dem Spieler §e" + at.getDisplayName() + " §7machen?");
				player.sendMessage(Messages.prefix + "§7[§a---------------------------§7]");
				player.sendMessage(Messages.prefix + "§7/at §e" +  at.getDisplayName() + " §7<Ban>");
				player.sendMessage(Messages.prefix + "§7/at §e" +  at.getDisplayName() + " §7<Kick>");
				player.sendMessage(Messages.prefix + "§7/at §e" +  at.getDisplayName() + " §7<Vanish/Show>");
				player.sendMessage(Messages.prefix + "§7/at §e" + at.getDisplayName() + " §7<Crash>");
				player.sendMessage(Messages.prefix + "§7/at §e" + at.getDisplayName() + " §7<Hide/Unhide>");
				player.sendMessage(Messages.prefix + "§7/at §e" + at.getDisplayName() + " §7<Fly/Off>");
				player.sendMessage(Messages.prefix + "§7[§a---------------------------§7]");
			}else {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.prefix + noperms));
			}
		}
		
		// With two arguments the first names an online player and the second picks the action,
		// matched case-insensitively. Each action has its own admintool.* permission, and paired
		// actions share one. An unrecognised action sends nothing back.
		if(args.length == 2) {
			Player at = Bukkit.getPlayer(args[0]);
			if(at == null) {
				player.sendMessage(Messages.prefix + "§cDer Spieler ist nicht online!");
				return true;
			}
			if(args[1].equalsIgnoreCase("Ban")) {
				if(player.hasPermission("admintool.ban")) {
					player.sendMessage(Messages.prefix + "§aDer Spieler kann nur den Server nicht mehr betreten!");
					// The ban flag is set before the kick, so the player cannot simply reconnect.
					at.setBanned(true);
					at.kickPlayer(Messages.prefix + "§aDu wurdest von §4" + player.getDisplayName() +
							" §c§bPermantent §agebannt!");
				}else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.prefix + noperms));
				}
			}
			if(args[1].equalsIgnoreCase("Kick")) {
				if(player.hasPermission("admintool.kick")) {
					at.kickPlayer(ChatColor.translateAlternateColorCodes('&', kickmsg));
				}else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.prefix + noperms));
				}
			}
			if(args[1].equalsIgnoreCase("Vanish")) {
				if(player.hasPermission("admintool.vanish")) {
					// Every player in the collection hides the target, so the target vanishes from
					// everyone else's view; Show reverses this with showPlayer.
					for(Player alle : all) {
						alle.hidePlayer(at);
					}
					player.sendMessage(Messages.prefix + "§aDer Spieler §e" + at.getDisplayName() + " §aist nun im §6Vanish!");
				}else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', noperms));
				}
			}else if(args[1].equalsIgnoreCase("Show")) {
				if(player.hasPermission("admintool.vanish")) {
					for(Player alle : all) {
						alle.showPlayer(at);
					}
					player.sendMessage(Messages.prefix + "§cDer Spieler §e" + at.getDisplayName() +" §cist nun nicht mehr im §6Vanish!");
				}else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', noperms));
				}
			}
			if(args[1].equalsIgnoreCase("Crash")) {
				if(player.hasPermission("admintool.crash")) {
					// The kick reason is this fixed network-timeout text, not the configured
					// kickmsg.
					at.kickPlayer("Internal Exception: io.netty.handler.timeout.ReadTimeoutExeption");
				}else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', noperms));
				}
				}
			if(args[1].equalsIgnoreCase("Hide")) {
				if(player.hasPermission("admintool.hide")) {
					// Here the direction is reversed: the target hides everyone else, so others
					// still see the target but the target sees no one.
					for(Player alle : all) {
						at.hidePlayer(alle);
					}
					player.sendMessage(Messages.prefix + "§aDer Spieler §e" + at.getDisplayName() + " §asieht nun keine Spieler mehr!");
				}else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', noperms));
				}
			}else if (args[1].equalsIgnoreCase("Unhide")) {
				if(player.hasPermission("admintool.hide")) {
					player.sendMessage(Messages.prefix + "§cDer Spieler §e" + at.getDisplayName() + " §csieht nun alle Spieler wieder!");
					for(Player alle : all) {
						at.showPlayer(alle);
					}
				}else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', noperms));
				}
			}
			if(args[1].equalsIgnoreCase("Fly")) {
				if(player.hasPermission("admintool.fly")) {
					// This only permits flying; it does not start flight.
					at.setAllowFlight(true);
					player.sendMessage(Messages.prefix + "§aDer Spieler §e" + at.getDisplayName() + " §akann nun fliegen!");
				}else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', noperms));
				}
			}else if (args[1].equalsIgnoreCase("Off")) {
				if(player.hasPermission("admintool.fly")) {
					at.setAllowFlight(false);
					player.sendMessage(Messages.prefix + "§cDer Spieler §e" + at.getDisplayName() + " §ckann nun nicht mehr fliegen!");
				}else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', noperms));
				}
			}
			}
		// Always returning true keeps Bukkit from printing the command's usage text, also when
		// more than two arguments are given.
		return true;
	
}
	
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		String joinmsg = this.getConfig().getString("Config.joinmsg");
		// For example, a joinmsg of "&e[Player] joined" for a player shown as Max becomes "&eMax
		// joined", and the & code is then turned into a § colour code.
		joinmsg = joinmsg.replace("[Player]", player.getDisplayName());
		e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', joinmsg));
		
		// The rebuild waits one tick so that it runs after the join event has finished. Every
		// online player's board is redrawn because the player-count line changes for everyone.
		new BukkitRunnable() {
			@Override
			public void run() {
				for(Player all : Bukkit.getOnlinePlayers()) {
					setScoreboard(all);
				}
			}
		}.runTaskLater(this, 1);
	}
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player player = e.getPlayer();
		String quitmsg = this.getConfig().getString("Config.quitmsg");
		quitmsg = quitmsg.replace("[Player]", player.getDisplayName());
		e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', quitmsg));
		
		// While the quit event runs, the leaving player is still listed as online; waiting a tick
		// lets the count and the loop leave them out.
		new BukkitRunnable() {
			@Override
			public void run() {
				for(Player all : Bukkit.getOnlinePlayers()) {
					setScoreboard(all);
				}
			}
		}.runTaskLater(this, 1);
	}
	/**
	 * Builds a brand-new board on each call, so nothing from an earlier board carries over, and
	 * then assigns it to the given player.
	 */
	public void setScoreboard(Player player) {
		ScoreboardManager manager = Bukkit.getScoreboardManager();
		Scoreboard board = manager.getNewScoreboard();
		// With the "dummy" criterion, scores change only when this code sets them.
		final Objective objective = board.registerNewObjective("test", "dummy");
		String scoreboardtop = getConfig().getString("Config.scoreboard-top");
		String website = this.getConfig().getString("Config.website");
		String teamspeak = this.getConfig().getString("Config.teamspeak");
		String forum = this.getConfig().getString("Config.forum");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		objective.setDisplayName(ChatColor.translateAlternateColorCodes('&', scoreboardtop));
		
		// The sidebar sorts lines by score from high to low, so 11 is the top line and -3 the
		// bottom. Each line is keyed by its text, so the blank lines use distinct codes (§a, §b,
		// §c, §2 and the empty string) to stay separate entries.
		Score score1 = objective.getScore("§a ");
		score1.setScore(11);
		Score score2 = objective.getScore("§3Rang:");
		score2.setScore(10);
		// The rank line reads Owner for holders of Prefix.owner and Spieler for everyone else;
		// both sit at score 9.
		if(player.hasPermission("Prefix.owner")) {
			Score score3 = objective.getScore("§4Owner");
			score3.setScore(9);
		}else {
			Score score3 = objective.getScore("§7Spieler");
			score3.setScore(9);
		}
		Score score4 = objective.getScore("§b ");
		score4.setScore(8);
		Score score5 = objective.getScore("§3Spieler: ");
		score5.setScore(7);
		// For example, with 3 players online and 20 slots this line reads 3/20 in green.
		Score score6 = objective.getScore("§a" + Bukkit.getOnlinePlayers().size() + "/" +  Bukkit.getMaxPlayers());
		score6.setScore(6);
		Score score7 = objective.getScore("§c ");
		score7.setScore(5);
		Score score8 = objective.getScore("§3Website");
		score8.setScore(4);
		Score score9 = objective.getScore(ChatColor.translateAlternateColorCodes('&', website));
		score9.setScore(3);
		Score score10 = objective.getScore("");
		score10.setScore(2);
		Score score11 = objective.getScore("§3TeamSpeak:");
		score11.setScore(1);
		Score score12 = objective.getScore(ChatColor.translateAlternateColorCodes('&', teamspeak));
		score12.setScore(0);
		Score score13 = objective.getScore("§2 ");
		score13.setScore(-1);
		Score score14 = objective.getScore("§3Forum: ");
		score14.setScore(-2);
		Score score15 = objective.getScore(ChatColor.translateAlternateColorCodes('&', forum));
		score15.setScore(-3);
	
		// Assigning the board replaces whatever scoreboard the player had before.
		player.setScoreboard(board);
		
	}
}
