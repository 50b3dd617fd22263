/*
 * A directory node identified by its FilePath key.
 */
package norterex;

public interface ModelDirectory {
    FilePath getKey();
}
