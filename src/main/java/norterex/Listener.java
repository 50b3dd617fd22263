/*
 * Record holding just a listener name string.
 */
package norterex;

public record Listener(String name) {
}
