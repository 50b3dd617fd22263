/*
 * Gives access to a repository's git-flow settings and to a config snapshot; both are built anew
 * from the repository on each call.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public record BranchContext(Repo model) {
  @Nullable
  public FlowSettings finishOptions() {
    return FlowSettings.read(model.config());
  }

  public ConfigSnapshot preferences() {
    return new ConfigSnapshot(model);
  }
}
