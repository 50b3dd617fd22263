/*
 * Tells a walk whether to go on into a node's children or skip them.
 */
package norterex;

public enum VisitResult {
    continu, skipChildren
}
