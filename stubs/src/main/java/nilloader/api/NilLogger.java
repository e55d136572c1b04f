// Stand-in for NilLoader's NilLogger.
package nilloader.api;

public final class NilLogger {

	private final String name;

	private NilLogger(String name) {
		this.name = name;
	}

	public static NilLogger get(String name) {
		return new NilLogger(name);
	}

	public void debug(String message) {
		System.out.println("[" + name + "/DEBUG] " + message);
	}
}
