/*
 * Bundles an optional head ref, a set of allowed changes and a snapshot, with a factory method and
 * a getter that matches the snapshot accessor.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

public record BranchRefs(@Nullable Ref head, Set<String> allowedChanges, Snapshot snapshot) {
  public static BranchRefs of(@Nullable Ref head, Set<String> allowedChanges, Snapshot snapshot) {
    return new BranchRefs(head, allowedChanges, snapshot);
  }

  public Snapshot getSnapshot() {
    return snapshot;
  }
}
