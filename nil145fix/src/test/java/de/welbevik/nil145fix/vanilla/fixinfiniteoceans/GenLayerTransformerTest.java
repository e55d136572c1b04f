/*
 * Checks the GenLayer patch in two ways. First, the chain built for seed 145 must now have
 * BiomeLayerRemoveTooMuchOcean directly under the top layer, above two smooth layers. Second,
 * given a parent whose only land is the column x = 3, the layer must keep columns 2 to 4 as they
 * are and turn some but not all of the farther ocean into land. It must also return the same value
 * for a cell whatever area is requested.
 */
package de.welbevik.nil145fix.vanilla.fixinfiniteoceans;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import de.welbevik.nil145fix.vanilla.fixinfiniteoceans.GenLayerTransformer.BiomeLayerRemoveTooMuchOcean;

import net.minecraft.src.GenLayer;
import net.minecraft.src.GenLayerSmooth;
import net.minecraft.src.WorldType;

public class GenLayerTransformerTest {

	@Test
	public void biomeLayersRunThroughTheOceanRemovalOverTwoSmoothLayers() throws Exception {
		Field parent = GenLayer.class.getDeclaredField("parent");
		parent.setAccessible(true);
		List<Class<?>> chain = new ArrayList<>();
		// Walks down through the protected parent field until it reaches a layer that has none;
		// entry 0 is the top smooth layer.
		for (Object layer = GenLayer.initializeAllBiomeGenerators(145L, WorldType.DEFAULT)[0]; layer != null; layer = parent.get(layer)) {
			chain.add(layer.getClass());
		}
		assertEquals(Arrays.asList(BiomeLayerRemoveTooMuchOcean.class, GenLayerSmooth.class, GenLayerSmooth.class), chain.subList(1, 4));
	}

	@Test
	public void oceanRemovalTurnsOnlyEnclosedOceanToLandByPosition() {
		// Land on the column x = 3 only.
		GenLayer column = new GenLayer(0L) {
			@Override
			public int[] getInts(int areaX, int areaZ, int areaWidth, int areaHeight) {
				int[] ints = new int[areaWidth * areaHeight];
				// For example, with areaX 0 and width 16, indices 3, 19, 35 and so on are land and
				// every other index is ocean.
				for (int i = 0; i < ints.length; i++) ints[i] = areaX + i % areaWidth == 3 ? 1 : 0;
				return ints;
			}
		};
		GenLayer removal = new BiomeLayerRemoveTooMuchOcean(2L, column);
		removal.initWorldGenSeed(145L);
		int[] ints = removal.getInts(0, 0, 16, 16);
		// This area overlaps the first one for x and z from 8 to 15, so the values there must
		// match cell by cell.
		int[] overlapping = removal.getInts(8, 8, 16, 16);

		int land = 0;
		for (int z = 0; z < 16; z++) {
			for (int x = 2; x < 16; x++) {
				int value = ints[x + z * 16];
				// Column 3 stays land and columns 2 and 4 next to it stay ocean; columns 0 and 1
				// are not checked.
				if (x < 5) assertEquals(x == 3 ? 1 : 0, value);
				else land += value;
				if (x >= 8 && z >= 8) assertEquals(value, overlapping[x - 8 + (z - 8) * 16]);
			}
		}
		// Columns 5 to 15 give 11 by 16 cells; at least one of them, but not all, must have become
		// land.
		assertTrue(land > 0 && land < 11 * 16);
	}
}
