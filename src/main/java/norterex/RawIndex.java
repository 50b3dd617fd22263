/*
 * Interface with a single boolean query, isIgnoreCase.
 */
package norterex;

public interface RawIndex {
    boolean isIgnoreCase();
}
