// Stand-in for NilLoader's ClassTransformer.
package nilloader.api;

import java.util.ArrayList;
import java.util.List;

public interface ClassTransformer {

	List<ClassTransformer> REGISTERED = new ArrayList<>();

	static void register(ClassTransformer transformer) {
		REGISTERED.add(transformer);
	}

	/** Gets the dotted class name. */
	byte[] transform(String className, byte[] originalData);
}
