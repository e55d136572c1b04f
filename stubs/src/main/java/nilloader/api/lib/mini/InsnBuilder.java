// Stand-in for NilLoader's InsnBuilder.
package nilloader.api.lib.mini;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Has only six builders, while NilLoader's InsnBuilder offers one for most JVM opcodes.
 */
public class InsnBuilder {

	public LdcInsnNode LDC(Object value) {
		return new LdcInsnNode(value);
	}

	public VarInsnNode ALOAD(int var) {
		return new VarInsnNode(Opcodes.ALOAD, var);
	}

	public FieldInsnNode GETSTATIC(String owner, String name, String desc) {
		return new FieldInsnNode(Opcodes.GETSTATIC, owner, name, desc);
	}

	public JumpInsnNode GOTO(LabelNode label) {
		return new JumpInsnNode(Opcodes.GOTO, label);
	}

	public MethodInsnNode INVOKESTATIC(String owner, String name, String desc) {
		return new MethodInsnNode(Opcodes.INVOKESTATIC, owner, name, desc, false);
	}

	public MethodInsnNode INVOKEINTERFACE(String owner, String name, String desc) {
		return new MethodInsnNode(Opcodes.INVOKEINTERFACE, owner, name, desc, true);
	}
}
