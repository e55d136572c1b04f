// Stand-in for Minecraft 1.4.5's ICommand.
package net.minecraft.src;

public interface ICommand {

	String getCommandName();

	String getCommandUsage(ICommandSender sender);

	void processCommand(ICommandSender sender, String[] args);
}
