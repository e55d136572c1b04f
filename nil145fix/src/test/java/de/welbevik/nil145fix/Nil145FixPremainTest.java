/*
 * Checks two things: that the premain's two vanilla transformers are in
 * ClassTransformer.REGISTERED, and that register adds transformers highest priority first, with an
 * unannotated one taking the default between 200 and 50. REGISTERED is shared across the whole JVM
 * and register only appends to it, so the test compares just the last three entries.
 */
package de.welbevik.nil145fix;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import de.welbevik.nil145fix.vanilla.fixinfiniteoceans.GenLayerTransformer;
import de.welbevik.nil145fix.vanilla.hardenhelpcommand.CommandHelpTransformer;

import nilloader.api.ClassTransformer;

public class Nil145FixPremainTest {

	/**
	 * Returns the bytes unchanged, so putting it in the registry alters no class that is loaded
	 * later.
	 */
	static class Unannotated implements ClassTransformer {
		public byte[] transform(String className, byte[] originalData) {
			return originalData;
		}
	}

	@PlusTransformer.Prioritised(priority = 200)
	static class High extends Unannotated {
	}

	@PlusTransformer.Prioritised(priority = 50)
	static class Low extends Unannotated {
	}

	private static List<Class<?>> registered() {
		return ClassTransformer.REGISTERED.stream().map(Object::getClass).collect(Collectors.toList());
	}

	@Test
	public void premainRegistersTheTransformersHighestPriorityFirst() {
		// Nothing in this test calls run, so this holds only if the premain already ran in this
		// JVM.
		assertTrue(registered().containsAll(Arrays.asList(GenLayerTransformer.class, CommandHelpTransformer.class)));

		// Passed in the order low, default, high; expected back as priorities 200, 100, 50.
		Nil145FixPremain.register(new Low(), new Unannotated(), new High());
		List<Class<?>> registered = registered();
		assertEquals(Arrays.asList(High.class, Unannotated.class, Low.class),
				registered.subList(registered.size() - 3, registered.size()));
	}
}
