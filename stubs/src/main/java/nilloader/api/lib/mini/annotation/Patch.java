// Stand-in for NilLoader's Patch annotations.
package nilloader.api.lib.mini.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Patch {

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Class {
		String value();
	}

	/** The method's name and descriptor, e.g. "run()V". */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Method {
		String value();
	}
}
