// Stand-in for NilLoader: a Java agent whose argument is the mod id. It runs the premain entrypoint
// of <id>.nilmod.css, then passes each class loaded through the registered ClassTransformers.
package nilloader;

import java.lang.instrument.Instrumentation;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nilloader.api.ClassTransformer;

public final class NilLoader {

	public static void premain(String modId, Instrumentation inst) throws Exception {
		String descriptor = new Scanner(ClassLoader.getSystemResourceAsStream(modId + ".nilmod.css"), "UTF-8").useDelimiter("\\A").next();
		Matcher premain = Pattern.compile("entrypoints\\s*\\{[^}]*premain\\s*:\\s*\"([^\"]*)\"").matcher(descriptor);
		premain.find();
		((Runnable) Class.forName(premain.group(1)).getDeclaredConstructor().newInstance()).run();
		inst.addTransformer((loader, className, cls, domain, data) -> {
			if (className == null) return null;
			try {
				for (ClassTransformer t : ClassTransformer.REGISTERED) data = t.transform(className.replace('/', '.'), data);
				return data;
			} catch (Throwable e) {
				System.err.println("[NilLoader] Failed to transform " + className);
				e.printStackTrace();
				return null;
			}
		});
	}
}
