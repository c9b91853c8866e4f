// Stand-in for the Minecraft server: loads the plug-in of plugin.yml, runs console lines.
package org.bukkit;

import java.io.PrintStream;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final PrintStream out;
	public final Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
	public final Map<String, Command> commands = new HashMap<>();
	public final Set<String> banned = new HashSet<>();
	final Map<String, Player> players = new LinkedHashMap<>();
	final Collection<Player> online = Collections.unmodifiableCollection(players.values());
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender("Console");
	private final JavaPlugin plugin;
	private long tick;

	public static void main(String[] args) throws Exception {
		new Server(new PrintStream(System.out, true, "UTF-8")).run(new Scanner(System.in));
	}

	public Server(PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		Bukkit.server = this;
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put((String) name, new Command());
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public void run(Scanner in) {
		while (in.hasNextLine()) {
			String[] words = in.nextLine().trim().split("\\s+");
			if (words[0].equals("stop")) break;
			if (words[0].equals("join")) join(words);
			else if (words[0].equals("quit")) quit(Bukkit.getPlayer(words[1]));
			else if (words[0].equals("look")) look(Bukkit.getPlayer(words[1]));
			else if (words.length > 1 && words[1].startsWith("/")) {
				CommandSender player = words[0].equals("Console") ? console : Bukkit.getPlayer(words[0]);
				try {
					commands.get(words[1].substring(1)).execute(player, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
				} catch (RuntimeException e) {
					player.sendMessage("An internal error occurred while attempting to perform this command");
				}
			}
			// One tick passes per console line, so a task scheduled n ticks ahead runs after the
			// n-th following line. A real server ticks on a clock, about twenty times a second.
			tick++;
			List<Runnable> due = new ArrayList<>();
			tasks.entrySet().removeIf(task -> task.getValue() <= tick && due.add(task.getKey()));
			due.forEach(Runnable::run);
		}
		plugin.onDisable();
	}

	private void join(String[] words) {
		if (banned.contains(words[1].toLowerCase())) {
			out.println("[" + words[1] + "] You are banned from this server!");
			return;
		}
		Player player = new Player(words[1], Arrays.asList(words).subList(2, words.length));
		players.put(words[1].toLowerCase(), player);
		PlayerJoinEvent event = new PlayerJoinEvent(player);
		pluginManager.callEvent(event);
		// An unset message still prints here, as "null". Bukkit presets a join text and sends
		// nothing when it is set to null.
		out.println("[All] " + event.message);
	}

	public void quit(Player player) {
		PlayerQuitEvent event = new PlayerQuitEvent(player);
		pluginManager.callEvent(event);
		players.values().remove(player);
		// Likewise, a null quit message prints "null" here, while Bukkit stays silent.
		out.println("[All] " + event.message);
	}

	private void look(Player player) {
		List<String> seen = new ArrayList<>();
		for (Player other : online) {
			if (other != player && !player.hidden.contains(other)) seen.add(other.name);
		}
		player.sendMessage("sees: " + String.join(" ", seen) + "; flight: " + player.flight);
		Objective sidebar = player.board == null ? null : player.board.objective;
		if (sidebar == null || sidebar.slot != DisplaySlot.SIDEBAR) return;
		out.println(sidebar.title);
		sidebar.scores.entrySet().stream().sorted((a, b) -> b.getValue().score - a.getValue().score)
				.forEach(entry -> out.println(entry.getKey()));
	}

	public void runTaskLater(Runnable task, long ticks) {
		tasks.put(task, tick + ticks);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
