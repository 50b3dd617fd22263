/*
 * Declares a final class with no members.
 */
package norterex;

public final class FinishResult {
}
