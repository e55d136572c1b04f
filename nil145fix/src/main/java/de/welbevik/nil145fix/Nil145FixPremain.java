/*
 * On run, prints PlusTransformer debug info and then hands the GenLayer and help-command
 * transformers to register. register orders any transformers by their Prioritised annotation and
 * then adds each one to ClassTransformer's shared registry, so registration order follows
 * priority. The tests call register directly to check that ordering.
 */
package de.welbevik.nil145fix;

import java.util.Arrays;
import java.util.Comparator;

import de.welbevik.nil145fix.vanilla.fixinfiniteoceans.GenLayerTransformer;
import de.welbevik.nil145fix.vanilla.hardenhelpcommand.CommandHelpTransformer;

import nilloader.api.ClassTransformer;
import nilloader.api.NilLogger;

public class Nil145FixPremain implements Runnable {

    public static final NilLogger log = NilLogger.get("nil145fix");

    @Override
    public void run() {
        PlusTransformer.Utils.printDebugInfo();
        register(new GenLayerTransformer(), new CommandHelpTransformer());
    }

    // Higher @Prioritised priority first; without the annotation, its default 100.
    static void register(ClassTransformer... transformers) {
        // Sorting on the negated priority puts the highest first with an ascending comparator:
        // 200, 100 and 50 give keys -200, -100 and -50. Stream.sorted is stable on this ordered
        // stream, so equal priorities register in the order of the arguments.
        Arrays.stream(transformers)
                .sorted(Comparator.comparingInt(t -> -priority(t)))
                .forEach(ClassTransformer::register);
    }

    private static int priority(ClassTransformer transformer) {
        PlusTransformer.Prioritised prioritised = transformer.getClass().getAnnotation(PlusTransformer.Prioritised.class);
        return prioritised == null ? 100 : prioritised.priority();
    }
}
