// Stand-in for NilLoader's PatchContext: a cursor in the instructions of the method patched.
package nilloader.api.lib.mini;

import java.lang.reflect.Field;
import java.util.Objects;

import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.InsnList;

public class PatchContext {

	private final InsnList insns;
	private int pointer;

	PatchContext(InsnList insns) {
		this.insns = insns;
	}

	/** Looks forward from the cursor for an instruction with the same opcode and operands. */
	public SearchResult search(AbstractInsnNode wanted) {
		for (int i = pointer; i < insns.size(); i++) {
			if (matches(insns.get(i), wanted)) return new SearchResult(insns.get(i));
		}
		return new SearchResult(null);
	}

	// The operands are the public fields that the node's own class declares.
	private static boolean matches(AbstractInsnNode a, AbstractInsnNode b) {
		if (a.getClass() != b.getClass() || a.getOpcode() != b.getOpcode()) return false;
		try {
			for (Field f : a.getClass().getFields()) {
				if (f.getDeclaringClass() == a.getClass() && !Objects.equals(f.get(a), f.get(b))) return false;
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return true;
	}

	/** Inserts the nodes at the cursor and leaves the cursor after them. */
	public void add(AbstractInsnNode... nodes) {
		for (AbstractInsnNode node : nodes) {
			if (pointer < insns.size()) insns.insertBefore(insns.get(pointer), node);
			else insns.add(node);
			pointer++;
		}
	}

	public AbstractInsnNode get() {
		return pointer < insns.size() ? insns.get(pointer) : null;
	}

	public int getPointer() {
		return pointer;
	}

	public int getLength() {
		return insns.size();
	}

	public void jumpForward(int count) {
		pointer += count;
	}

	public class SearchResult {

		private final AbstractInsnNode found;

		SearchResult(AbstractInsnNode found) {
			this.found = found;
		}

		public boolean isSuccessful() {
			return found != null;
		}

		public void jumpBefore() {
			pointer = indexOfFound();
		}

		public void jumpAfter() {
			pointer = indexOfFound() + 1;
		}

		private int indexOfFound() {
			if (found == null) throw new IllegalStateException("The search found nothing to jump to");
			return insns.indexOf(found);
		}
	}
}
