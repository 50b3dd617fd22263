/*
 * Receives progress as one line of text at a time.
 */
package norterex;

@FunctionalInterface
public interface ProgressSink {
	void progress(String text);
}
