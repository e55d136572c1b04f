/*
 * Helpers for bytecode patches: building instruction lists, naming a transformer's nested hook
 * class, and removing println output from a patched method by jumping over it. The interface's
 * default and static methods forward to Utils. Utils forwards game-instance lookups on to
 * DeferredUtils, the only class here that touches Minecraft types directly. Implementers that call
 * removePrintlns must also be InsnBuilder instances.
 */
package de.welbevik.nil145fix;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

import nilloader.api.lib.asm.tree.AbstractInsnNode;
import nilloader.api.lib.asm.tree.InsnList;
import nilloader.api.lib.asm.tree.LabelNode;
import nilloader.api.lib.asm.tree.MethodInsnNode;
import nilloader.api.lib.mini.InsnBuilder;
import nilloader.api.lib.mini.PatchContext;

public interface PlusTransformer {

    default String hooks() {
        return hooks("Hooks");
    }

    /**
     * Builds the internal name of a class nested in the implementing class, e.g. a.b.MyTransformer
     * with "Hooks" gives "a/b/MyTransformer$Hooks".
     */
    default String hooks(String subclass) {
        return this.getClass().getName().replace('.', '/') + "$" + subclass;
    }

    default InsnList toInsnList(AbstractInsnNode... insns) {
        return Utils.toInsnList(insns);
    }

    default void removePrintlns(PatchContext ctx) {
        removePrintlns(ctx, false);
    }

    /**
     * The cast fails with ClassCastException unless the implementing class is also an InsnBuilder.
     */
    default void removePrintlns(PatchContext ctx, boolean alsoStdErr) {
        Utils.removePrintlns((InsnBuilder) this, ctx, alsoStdErr);
    }

    static boolean isDedicatedServer() {
        return Utils.isDedicatedServer();
    }

    static Object getMinecraftInstance() {
        return Utils.getMinecraftInstance();
    }

    static Object getMinecraftServerInstance() {
        return Utils.getMinecraftServerInstance();
    }

    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @interface Prioritised {
        int priority() default 100;
    }

    final class Utils {

        /**
         * Logs only java.* and os.* properties whose keys hold none of path, dir or home, sorted
         * by key, between two banner lines; e.g. java.version is kept while java.home is dropped.
         */
        static void printDebugInfo() {
            Nil145FixPremain.log.debug("=================== JAVA DEBUG INFO ===================");
            System.getProperties().entrySet().stream()
                    .map(e -> new AbstractMap.SimpleEntry<>(String.valueOf(e.getKey()), String.valueOf(e.getValue())))
                    .filter(e -> e.getKey().startsWith("java.") || e.getKey().startsWith("os."))
                    .filter(e -> !e.getKey().contains("path") && !e.getKey().contains("dir") && !e.getKey().contains("home"))
                    .sorted(Map.Entry.comparingByKey())
                    .forEach(e -> Nil145FixPremain.log.debug(e.getKey() + " = " + e.getValue()));
            Nil145FixPremain.log.debug("=================== JAVA DEBUG INFO ===================");
        }

        static void removePrintlns(InsnBuilder builder, PatchContext ctx) {
            removePrintlns(builder, ctx, false);
        }

        // Inserts a GOTO before each System.out (optionally System.err) access that jumps past the matching println call
        static void removePrintlns(InsnBuilder builder, PatchContext ctx, boolean alsoStdErr) {
            List<String> streams = new ArrayList<>();
            streams.add("out");
            if (alsoStdErr) streams.add("err");

            for (String stream : streams) {
                // Repeats until the search for another matching GETSTATIC fails, so every
                // occurrence of the stream is skipped.
                while (true) {
                    PatchContext.SearchResult res = ctx.search(
                            builder.GETSTATIC("java/lang/System", stream, "Ljava/io/PrintStream;")
                    );

                    if (!res.isSuccessful()) break;

                    // One fresh label per occurrence, since each GOTO needs its own target.
                    LabelNode Lskip = new LabelNode();

                    res.jumpBefore();
                    ctx.add(builder.GOTO(Lskip));

                    boolean foundPrintln = false;

                    // Steps one instruction at a time and stops at the first PrintStream.println
                    // call of any descriptor after the stream load.
                    for (int k = ctx.getPointer(); k < ctx.getLength(); k++) {
                        ctx.jumpForward(1);

                        AbstractInsnNode node = ctx.get();
                        if (node instanceof MethodInsnNode) {
                            MethodInsnNode mn = (MethodInsnNode) node;
                            if (mn.owner.equals("java/io/PrintStream") && mn.name.equals("println")) {
                                foundPrintln = true;
                                break;
                            }
                        }
                    }

                    // Without a println there is no place for the label, so the patch is aborted
                    // instead of leaving a GOTO with no target.
                    if (!foundPrintln) {
                        throw new IllegalArgumentException("Could not find matching println call!");
                    }

                    // Moves past the println so the label lands after it and the GOTO skips the
                    // whole call, not just the argument setup.
                    ctx.jumpForward(1);
                    ctx.add(Lskip);
                }
            }
        }

        static InsnList toInsnList(AbstractInsnNode... insns) {
            InsnList li = new InsnList();
            for (AbstractInsnNode ain : insns) li.add(ain);
            return li;
        }

        static boolean isDedicatedServer() {
            return DeferredUtils.isDedicatedServer();
        }

        static Object getMinecraftInstance() {
            return DeferredUtils.getMinecraftInstance();
        }

        static Object getMinecraftServerInstance() {
            return DeferredUtils.getMinecraftServerInstance();
        }

    }

    /**
     * Holds the direct references to Minecraft classes apart from Utils, so the JVM resolves them
     * only when one of these methods first runs. Results are returned as Object.
     */
    final class DeferredUtils {

        // Only the dedicated server's MinecraftServer has a main method
        static boolean isDedicatedServer() {
            try {
                MinecraftServer.class.getMethod("main", String[].class);
                return true;
            } catch (Throwable e) {
                // Any Throwable counts as "not dedicated", including a MinecraftServer class that
                // cannot be loaded.
                return false;
            }
        }

        static Object getMinecraftInstance() {
            return Minecraft.getMinecraft();
        }

        static Object getMinecraftServerInstance() {
            return MinecraftServer.getServer();
        }

    }

}
