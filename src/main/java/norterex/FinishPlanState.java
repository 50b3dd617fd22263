/*
 * Collects remote failures across a finish in a mutable list that Fixer appends to, and makes
 * stages that report to its sink.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

public record FinishPlanState(ProgressSink sink, List<String> failures) {
  public FinishPlanState(ProgressSink sink) {
    this(sink, new ArrayList<>());
  }

  /**
   * Each call makes a new "Remote" stage on the same sink.
   */
  public Stage remoteStage() {
    return new Stage("Remote", sink);
  }
}
