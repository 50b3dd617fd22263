/*
 * Lists the merge modes FF, NO_FF and FF_ONLY.
 */
package norterex;

public enum MergeMode
{
    FF, NO_FF, FF_ONLY
}
