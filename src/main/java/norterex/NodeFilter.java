/*
 * A test on a model directory that NodeTreeWalker uses to decide which subtrees it keeps.
 */
package norterex;

public interface NodeFilter {
    boolean accept(ModelDirectory node);
}
