/*
 * Exercises PlusTransformer's helpers through Mini patches on the nested Printer class. The first
 * test registers PrintlnRemover and then loads Printer, so its printlns are cut as the class
 * loads. The second test feeds Printer's bytes straight to a transformer whose target method has
 * no println, and checks the wrapped failure. The last test starts the stub dedicated server and
 * checks the static lookups against it.
 */
package de.welbevik.nil145fix;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import net.minecraft.server.MinecraftServer;

import nilloader.api.ClassTransformer;
import nilloader.api.lib.mini.PatchContext;
import nilloader.api.lib.mini.annotation.Patch;

public class PlusTransformerTest {

	// Loaded only once PrintlnRemover is registered.
	public static class Printer {
		public static int outOnly() {
			// The local and the returned work + 1 show that the rest of the method still runs once
			// the printlns are removed.
			int work = 1;
			System.out.println("out");
			System.err.println("err");
			return work + 1;
		}

		public static int both() {
			int work = 1;
			System.out.println("out");
			System.err.println("err");
			return work + 1;
		}

		public static void noPrintln() {
			System.out.flush();
		}
	}

	@Patch.Class("de.welbevik.nil145fix.PlusTransformerTest$Printer")
	public static class PrintlnRemover extends MiniPlusTransformer {
		@Patch.Method("outOnly()I")
		public void outOnly(PatchContext ctx) {
			// Without the flag only the System.out println goes; outOnly still prints "err".
			removePrintlns(ctx);
		}

		@Patch.Method("both()I")
		public void both(PatchContext ctx) {
			// With true, the System.err println is removed as well, so both() prints nothing.
			removePrintlns(ctx, true);
		}
	}

	@Patch.Class("de.welbevik.nil145fix.PlusTransformerTest$Printer")
	public static class NoPrintlnRemover extends MiniPlusTransformer {
		@Patch.Method("noPrintln()V")
		public void noPrintln(PatchContext ctx) {
			// noPrintln only flushes System.out, so removePrintlns finds no println after the
			// stream load and throws.
			removePrintlns(ctx);
		}
	}

	@Test
	public void removePrintlnsSkipsOnlyThePrintlns() throws Exception {
		// This has to come before Class.forName, which loads Printer and so passes it through the
		// registered transformers.
		ClassTransformer.register(new PrintlnRemover());
		Class<?> printer = Class.forName("de.welbevik.nil145fix.PlusTransformerTest$Printer");
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Both streams write to one buffer, so a single string shows whatever either println still
		// prints, in order.
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(printed, true));
		try {
			assertEquals(2, printer.getMethod("outOnly").invoke(null));
			// Only the System.err line is left, which shows that outOnly lost just its System.out
			// println.
			assertEquals("err" + System.lineSeparator(), printed.toString());
			printed.reset();
			assertEquals(2, printer.getMethod("both").invoke(null));
			assertEquals("", printed.toString());
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
	}

	@Test
	public void removePrintlnsFailsWithoutAPrintlnAfterTheStream() throws Exception {
		// The class file is read from the test output and transformed directly, so this test needs
		// neither class loading nor registration.
		byte[] printer = Files.readAllBytes(Paths.get(getClass().getResource("PlusTransformerTest$Printer.class").toURI()));
		// MiniTransformer catches the failure of the reflective patch call and rethrows it as an
		// IllegalStateException, with the IllegalArgumentException from removePrintlns as its
		// cause.
		Throwable failure = assertThrows(IllegalStateException.class,
				() -> new NoPrintlnRemover().transform("de.welbevik.nil145fix.PlusTransformerTest$Printer", printer)).getCause();
		assertTrue(failure instanceof IllegalArgumentException);
		assertEquals("Could not find matching println call!", failure.getMessage());
	}

	@Test
	public void lookupsAnswerInTheRunningDedicatedServer() throws Exception {
		// With empty stdin the server's command loop ends at once, so main returns after it prints
		// the map, and the server instance stays set.
		System.setIn(new ByteArrayInputStream(new byte[0]));
		MinecraftServer.main(new String[0]);
		assertTrue(PlusTransformer.isDedicatedServer());
		assertSame(MinecraftServer.getServer(), PlusTransformer.getMinecraftServerInstance());
		// Expects null, since this test never constructs a Minecraft client.
		assertNull(PlusTransformer.getMinecraftInstance());
	}
}
