/*
 * Titles the message posted when a finish action ends.
 */
package norterex;

public record FinishMessage(String title) {
}
