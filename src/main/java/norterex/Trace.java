/*
 * Logs a message at info level to the topic's logger only when enabled; the message text is built
 * only in that case.
 */
package norterex;

import java.util.function.Supplier;

public final class Trace {
    public static void log(boolean enabled, Supplier<String> message, String topic) {
        if (enabled) {
            Loggers.get(topic).info(message.get());
        }
    }
}
