/*
 * Immutable wrapper around one text message.
 */
package norterex;

public record ResultMessage(String text) {
}
