/*
 * Joins MiniTransformer's annotation-driven method patching with PlusTransformer's helpers, such
 * as removePrintlns, in one base class.
 */
package de.welbevik.nil145fix;

import nilloader.api.lib.mini.MiniTransformer;

public abstract class MiniPlusTransformer extends MiniTransformer implements PlusTransformer {
}
