/*
 * A file node identified by its FilePath key.
 */
package norterex;

public interface ModelFile {
    FilePath getKey();
}
