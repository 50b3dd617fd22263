package norterex;

/**
 * Names the frame whose views pass events to each other.
 */
public record Listener(String name) {
}
