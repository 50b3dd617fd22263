/*
 * Logger adding an error method without a throwable, which passes null.
 */
package norterex;

public class ModelLogger extends Logger {
    public ModelLogger(String name) {
        super(name);
    }

    public void error(String message) {
        error(message, null);
    }
}
