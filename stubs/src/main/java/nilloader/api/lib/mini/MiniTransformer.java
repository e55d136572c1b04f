// Stand-in for NilLoader's MiniTransformer.
package nilloader.api.lib.mini;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

import nilloader.api.ClassTransformer;
import nilloader.api.lib.mini.annotation.Patch;

public abstract class MiniTransformer extends InsnBuilder implements ClassTransformer {

	@Override
	public byte[] transform(String className, byte[] originalData) {
		if (!className.equals(getClass().getAnnotation(Patch.Class.class).value())) return originalData;
		ClassNode clazz = new ClassNode();
		new ClassReader(originalData).accept(clazz, ClassReader.SKIP_FRAMES);
		for (java.lang.reflect.Method patch : getClass().getMethods()) {
			Patch.Method target = patch.getAnnotation(Patch.Method.class);
			if (target == null) continue;
			MethodNode method = clazz.methods.stream().filter(m -> target.value().equals(m.name + m.desc)).findFirst()
					.orElseThrow(() -> new IllegalStateException(className + " has no method " + target.value()));
			try {
				patch.invoke(this, new PatchContext(method.instructions));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Patch " + patch.getName() + " failed on " + className, e.getCause());
			}
		}
		ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
			// Frames are computed without loading any class.
			@Override
			protected String getCommonSuperClass(String type1, String type2) {
				return "java/lang/Object";
			}
		};
		clazz.accept(writer);
		return writer.toByteArray();
	}
}
