/*
 * Creates a new ModelLogger for a name on each call.
 */
package norterex;

public final class ModelLoggers {
    public static ModelLogger get(String name) {
        return new ModelLogger(name);
    }
}
