/*
 * Runs the plug-in named in plugin.yml end to end. run starts a Server, which enables the plug-in,
 * replays console lines, disables it at the end of input and returns all printed text. The lines
 * "join NAME perms…", "NAME /at …", "look NAME" and "quit NAME" make a player join, issue a
 * command, print what that player sees, and leave. The tests then search the output for "[NAME]
 * text" lines.
 */
package de.garrorex.main;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;
import java.util.Scanner;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

public class MainTest {
	/**
	 * Alice gets every admintool permission plus Prefix.owner. Each admintool entry ends in a
	 * space, which everyActionNeedsItsOwnPermission needs in order to cut one out.
	 */
	static final String ADMIN = "join Alice admintool.menue admintool.ban admintool.kick admintool.vanish admintool.crash admintool.hide admintool.fly Prefix.owner";
	/**
	 * This path matches only while plugin.yml names the plug-in AdminHelper, because
	 * JavaPlugin.getConfig builds plugins/<name>/config.yml.
	 */
	static final File CONFIG = new File("plugins/AdminHelper/config.yml");
	static final String NOPERMS = "§cDazu hast du keine Rechte!";

	@Before
	public void deleteConfig() {
		CONFIG.delete();
	}

	/**
	 * Each call builds a new Server, which replaces Bukkit.server, so players and bans never carry
	 * over between calls.
	 */
	static String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Server(new PrintStream(out, true, "UTF-8")).run(new Scanner(String.join("\n", lines)));
		return out.toString("UTF-8");
	}

	@Test
	public void enableWritesDefaultsAndKeepsChangedValues() throws Exception {
		assertTrue(run().contains("[Console] " + Messages.prefix + "§aDas Plugin wurde aktivert!"));
		// Parsed maps are compared, so the written file may differ from the bundled one in key
		// order and layout.
		assertEquals((Object) new Yaml().load(new FileInputStream("src/main/resources/config.yml")), new Yaml().load(new FileInputStream(CONFIG)));
		// Leaves only kickmsg in the file. The next run must prefer it, with & turned into §, over
		// the default kick text.
		Files.write(CONFIG.toPath(), "Config:\n  kickmsg: '&cWeg'\n".getBytes());
		assertTrue(run(ADMIN, "join Bob", "Alice /at Bob Kick").contains("[Bob] kicked: §cWeg"));
	}

	@Test
	public void disable() throws Exception {
		assertTrue(run().contains("[Console] " + Messages.prefix + "§cDas Plugin wurde deaktivert!"));
	}

	@Test
	public void usageWithoutName() throws Exception {
		String out = run(ADMIN, "Alice /at", "Console /at Alice Kick");
		assertTrue(out.contains("[Alice] " + Messages.prefix + "§cUsage: /at <Name>"));
		assertTrue(out.contains("[Console] " + Messages.prefix + "§cNur für Spieler!"));
	}

	@Test
	public void menuNeedsPermission() throws Exception {
		String out = run(ADMIN, "join Bob", "Alice /at Bob", "Bob /at Alice", "Alice /at Nobody", "Alice /at Nobody Kick");
		// With limit -1, trailing empty pieces stay, so n matches always give n+1 pieces. Both
		// matches come from the tries on Nobody, since Bob is refused for permissions instead.
		assertEquals(2, out.split("nicht online", -1).length - 1);
		assertTrue(out.contains("[Alice] " + Messages.prefix + "§7/at §eBob §7<Fly/Off>"));
		assertTrue(out.contains("[Bob] " + Messages.prefix + NOPERMS));
	}

	@Test
	public void ban() throws Exception {
		String out = run(ADMIN, "join Bob", "Alice /at Bob Ban", "join Bob");
		assertTrue(out.contains("[Alice] " + Messages.prefix + "§aDer Spieler kann nur"));
		assertTrue(out.contains("[Bob] kicked: " + Messages.prefix + "§aDu wurdest von §4Alice"));
		assertTrue(out.contains("[Bob] You are banned from this server!"));
	}

	@Test
	public void kick() throws Exception {
		assertTrue(run(ADMIN, "join Bob", "Alice /at Bob Kick").contains("[Bob] kicked: §cDu wurdest vom Server gekickt!"));
	}

	@Test
	public void vanishAndShow() throws Exception {
		String out = run(ADMIN, "join Bob", "join Carl", "Alice /at Bob Vanish", "look Carl", "Alice /at Bob Show", "look Carl");
		// Names follow join order, since players are kept in a LinkedHashMap.
		assertTrue(out.contains("[Carl] sees: Alice;") && out.contains("[Carl] sees: Alice Bob;"));
	}

	@Test
	public void crash() throws Exception {
		assertTrue(run(ADMIN, "join Bob", "Alice /at Bob Crash").contains("[Bob] kicked: Internal Exception: io.netty"));
	}

	@Test
	public void hideAndUnhide() throws Exception {
		String out = run(ADMIN, "join Bob", "join Carl", "Alice /at Bob Hide", "look Bob", "Alice /at Bob Unhide", "look Bob");
		assertTrue(out.contains("[Bob] sees: ;") && out.contains("[Bob] sees: Alice Carl;"));
	}

	@Test
	public void flyAndOff() throws Exception {
		String out = run(ADMIN, "join Bob", "Alice /at Bob Fly", "look Bob", "Alice /at Bob Off", "look Bob");
		assertTrue(out.contains("[Bob] sees: Alice; flight: true") && out.contains("[Bob] sees: Alice; flight: false"));
	}

	@Test
	public void joinMessage() throws Exception {
		assertTrue(run("join Bob").contains("[All] §7[§a+§7] §eBob"));
	}

	@Test
	public void quitMessage() throws Exception {
		assertTrue(run("join Bob", "quit Bob").contains("[All] §7[§c-§7] §eBob"));
	}

	@Test
	public void sidebar() throws Exception {
		String out = run(ADMIN, "join Bob", "look Alice", "look Bob", "quit Bob", "look Alice");
		// look prints entries by descending score, so this text also fixes their order. 2/20 is
		// Alice and Bob against getMaxPlayers.
		assertTrue(out.contains("[Alice] sees: Bob; flight: false\n§b§lAdmin-Helper\n§a \n§3Rang:\n§4Owner\n§b \n§3Spieler: \n§a2/20\n§c \n"
				+ "§3Website\n§7www.example.de\n\n§3TeamSpeak:\n§7ts.example.de\n§2 \n§3Forum: \n§7forum.example.de\n"));
		assertTrue(out.contains("§3Rang:\n§7Spieler"));
		// The first 1/20 must come after Alice's look that finds nobody, so the count drops only
		// after Bob quits.
		assertTrue(out.indexOf("§a1/20") > out.indexOf("[Alice] sees: ;"));
	}

	@Test
	public void everyActionNeedsItsOwnPermission() throws Exception {
		String[][] actions = {{"ban", "Ban"}, {"kick", "Kick"}, {"vanish", "Vanish", "Show"}, {"crash", "Crash"}, {"hide", "Hide", "Unhide"}, {"fly", "Fly", "Off"}};
		for (String[] action : actions) {
			// A single action is sent twice, and a pair is sent as action then undo, e.g. Fly then
			// Off. With the permission removed, both must be refused.
			String out = run(ADMIN.replace("admintool." + action[0] + " ", ""), "join Bob", "Alice /at Bob " + action[1],
					"Alice /at Bob " + action[action.length - 1]);
			assertEquals(action[0], 2, out.split(NOPERMS, -1).length - 1);
		}
	}

	@Test
	public void actionWordsIgnoreCase() throws Exception {
		String out = run(ADMIN, "join Bob", "Alice /at Bob fLY", "look Bob", "Alice /at Bob KICK");
		assertTrue(out.contains("[Bob] sees: Alice; flight: true") && out.contains("[Bob] kicked: "));
	}
}
