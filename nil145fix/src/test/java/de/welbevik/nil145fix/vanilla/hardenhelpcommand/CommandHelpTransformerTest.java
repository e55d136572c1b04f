/*
 * Starts the stub server, adds a command whose usage is null, and checks that help sends every
 * usage in sorted order, with "/foo ..." standing in for the null usage.
 */
package de.welbevik.nil145fix.vanilla.hardenhelpcommand;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import net.minecraft.server.MinecraftServer;
import net.minecraft.src.ICommand;
import net.minecraft.src.ICommandSender;

public class CommandHelpTransformerTest {

	@Test
	public void helpSendsEachUsageAndAFallbackForANullOne() throws Exception {
		System.setIn(new ByteArrayInputStream(new byte[0]));
		// With empty stdin, main returns right after setup and leaves the instance that getServer
		// returns.
		MinecraftServer.main(new String[0]);
		Map<String, ICommand> commands = MinecraftServer.getServer().commands;
		commands.put("foo", new ICommand() {
			public String getCommandName() {
				return "foo";
			}

			public String getCommandUsage(ICommandSender sender) {
				return null;
			}

			public void processCommand(ICommandSender sender, String[] args) {
			}
		});

		List<String> sent = new ArrayList<>();
		// The method reference serves as the ICommandSender and collects each line that help
		// sends.
		commands.get("help").processCommand(sent::add, new String[0]);
		assertEquals(Arrays.asList("/foo ...", "/help"), sent);
	}
}
