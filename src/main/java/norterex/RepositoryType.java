/*
 * Kinds of repository: top-level, submodule or nested.
 */
package norterex;

public enum RepositoryType {
    REPOSITORY, SUBMODULE, NESTED
}
