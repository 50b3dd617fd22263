/*
 * Whether a file goes through the LFS filter or through none.
 */
package norterex;

public enum FilterState {
    none, lfs
}
