// Stand-in for Minecraft 1.4.5's client.
package net.minecraft.client;

public class Minecraft {

	private static Minecraft theMinecraft;

	public Minecraft() {
		theMinecraft = this;
	}

	public static Minecraft getMinecraft() {
		return theMinecraft;
	}
}
