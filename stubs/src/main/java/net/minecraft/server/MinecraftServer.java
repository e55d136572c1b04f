// Stand-in for Minecraft 1.4.5's dedicated server: prints a map of the biome layers for a seed,
// ocean as ~, then runs each line of its standard input as a command.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.src.CommandHelp;
import net.minecraft.src.GenLayer;
import net.minecraft.src.ICommand;
import net.minecraft.src.WorldType;

public class MinecraftServer {

	private static MinecraftServer server;

	/**
	 * Minecraft holds commands in a command manager, not a public map on the server.
	 */
	public final Map<String, ICommand> commands = new HashMap<>();

	public static MinecraftServer getServer() {
		return server;
	}

	public static void main(String[] args) throws IOException {
		server = new MinecraftServer();
		server.commands.put("help", new CommandHelp());
		// Minecraft's main takes no seed argument.
		long seed = args.length > 0 ? Long.parseLong(args[0]) : 145L;
		int[] ints = GenLayer.initializeAllBiomeGenerators(seed, WorldType.DEFAULT)[0].getInts(0, 0, 64, 16);
		for (int z = 0; z < 16; z++) {
			StringBuilder row = new StringBuilder();
			for (int x = 0; x < 64; x++) row.append(ints[x + z * 64] == 0 ? '~' : '#');
			System.out.println(row);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			String[] words = line.trim().split(" +");
			ICommand command = server.commands.get(words[0]);
			if (command == null) System.out.println("Unknown command: " + words[0]);
			else command.processCommand(System.out::println, Arrays.copyOfRange(words, 1, words.length));
		}
	}
}
