/*
 * Sends each Output message to the progress sink, prefixed with the stage name; the warning flag
 * does not change the text.
 */
package norterex;

public record Stage(String name, ProgressSink sink) implements Output {
  @Override
  public void print(String message, boolean warning) {
    sink.progress(name + ": " + message);
  }
}
