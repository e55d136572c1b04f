// Stand-in for Minecraft 1.4.5's ICommandSender.
package net.minecraft.src;

public interface ICommandSender {

	void sendChatToPlayer(String message);
}
