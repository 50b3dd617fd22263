/*
 * Three outcomes of a read: success, no repository, or no index.
 */
package norterex;

public enum ReadStatus {
    OK, NO_REPOSITORY, NO_INDEX
}
