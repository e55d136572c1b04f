/*
 * Makes the help command survive commands whose getCommandUsage returns null. Every such interface
 * call in CommandHelp.processCommand is routed through a hook that falls back to a generic usage
 * string.
 */
package de.welbevik.nil145fix.vanilla.hardenhelpcommand;

import de.welbevik.nil145fix.MiniPlusTransformer;

import net.minecraft.src.ICommand;
import net.minecraft.src.ICommandSender;

import nilloader.api.lib.asm.tree.LabelNode;
import nilloader.api.lib.mini.PatchContext;
import nilloader.api.lib.mini.annotation.Patch;

@Patch.Class("net.minecraft.src.CommandHelp")
public class CommandHelpTransformer extends MiniPlusTransformer
{
	@Patch.Method("processCommand(Lnet/minecraft/src/ICommandSender;[Ljava/lang/String;)V")
	public void fixFaultyCommandUsages(PatchContext ctx)
	{
		PatchContext.SearchResult res;
		
		while(true)
		{
			res = ctx.search(INVOKEINTERFACE("net/minecraft/src/ICommand", "getCommandUsage", "(Lnet/minecraft/src/ICommandSender;)Ljava/lang/String;"));
			
			if(!res.isSuccessful())
			{
				break;
			}
			
			// Call the hook instead and jump over the original invocation
			LabelNode skip = new LabelNode();
			// The command and sender are already on the stack. The hook consumes them and pushes a
			// String, then GOTO jumps past the original call, so the stack stays the same.
			res.jumpBefore();
			ctx.add
			(
					INVOKESTATIC(hooks(), "getCommandUsage", "(Lnet/minecraft/src/ICommand;Lnet/minecraft/src/ICommandSender;)Ljava/lang/String;"),
					GOTO(skip)
			);
			
			res.jumpAfter();
			ctx.add
			(
					skip
			);
		}
	}
	
	public static class Hooks
	{
		public static String getCommandUsage(ICommand cmd, ICommandSender sender)
	    {
            String usage = cmd.getCommandUsage(sender);
            // A null usage becomes "/" + name + " ..." (for example "/foo ..."), so callers never
            // receive null.
            return usage != null ? usage : "/" + cmd.getCommandName() + " ...";
	    }
	}
}
