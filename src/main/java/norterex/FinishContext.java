/*
 * Bundles what finishing a feature needs and holds static helpers for that flow: looking up a
 * branch's remote counterpart, checking the main branch and working tree, and submitting the final
 * merge.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public record FinishContext(IntegrateRequest feature, FlowSettings settings, MainBranch mainBranch, ResultHandler actions,
                            @Nullable RemoteRef upstream, Repo model, ParentWindow parent) {
  /**
   * Null when there is no remote to look the feature up in.
   */
  @Nullable
  static Commit remoteOf(Commit feature, @Nullable Remote remote) {
    return remote == null ? null : remote.lookup(feature);
  }

  static void validate(boolean allowChanges, MainBranch main, BranchRefs refs, Checker checker,
                       Repo repo, Stage stage) throws ScmException {
    stage.info("Checking '" + main.name() + "'");
    // Main is resolved before the working tree is checked, so a problem with main is reported
    // first.
    main.resolve(checker);
    // With changes allowed the clean-tree check is skipped; otherwise the repository must be clean
    // apart from what refs.allowedChanges() permits.
    if (!allowChanges) {
      repo.checkClean(refs.allowedChanges());
    }
  }

  static String branchLabel(MainBranch main) {
    return main.name();
  }

  void integrate() {
    Commit branch = feature.branch();
    // The lambda defers both the lookup of the feature's remote counterpart and its merge into the
    // feature branch until the target runs the task.
    new ActionTarget(model, actions.queue(), parent).submit(
      () -> new Merger(model).integratorFor(feature).merge(Check.notNull(remoteOf(branch, feature.base())), branch));
  }
}
