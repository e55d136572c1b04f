// Stand-in for Minecraft 1.4.5's CommandHelp.
package net.minecraft.src;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class CommandHelp implements ICommand {

	public String getCommandName() {
		return "help";
	}

	public String getCommandUsage(ICommandSender sender) {
		return "/help";
	}

	/**
	 * Ignores args, whereas Minecraft's help takes a page or command name.
	 */
	public void processCommand(ICommandSender sender, String[] args) {
		List<String> usages = new ArrayList<>();
		for (ICommand command : MinecraftServer.getServer().commands.values()) {
			usages.add(command.getCommandUsage(sender));
		}
		Collections.sort(usages);
		for (String usage : usages) sender.sendChatToPlayer(usage);
	}
}
