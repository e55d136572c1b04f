// Stand-in for Minecraft 1.4.5's IntCache.
package net.minecraft.src;

public class IntCache {

	public static int[] getIntCache(int size) {
		return new int[size];
	}
}
