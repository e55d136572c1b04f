// Stand-in for Minecraft 1.4.5's WorldType.
package net.minecraft.src;

public class WorldType {

	public static final WorldType DEFAULT = new WorldType();
}
