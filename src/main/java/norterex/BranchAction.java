/*
 * Checks that the selected branch is a local git-flow feature branch, works out the branch it
 * should be finished into, and hands everything to a subclass's runFinish. The base comes from the
 * branch's stored config when present, otherwise from the flow's develop branch. The subclass also
 * gets a finish event carrying the flow settings, an integrate request for the flow's remote, and
 * a result handler bound to the host's jobs.
 */
package norterex;

import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

public abstract class BranchAction {
  private final String name;
  private final UIHost host;
  private final ActionOwner owner;

  protected BranchAction(String name, ActionKind kind, UIHost host, ActionOwner owner) {
    this.name = name;
    this.host = host;
    this.owner = owner;
  }

  ParentWindow parentWindow() {
    return host.window();
  }

  void continueWith(@Nullable Preflight preflight, Consumer<RemoteRef> consumer) {
    // Passes the preflight's upstream, or null when there is no preflight.
    consumer.accept(preflight != null ? preflight.upstream() : null);
  }

  public final void run() {
    Commit branch = owner.selectedBranch();
    BranchContext context = owner.context();
    FlowSettings settings = context.finishOptions();
    // Any failed check shows a single error dialog titled with the action name and stops the run.
    if (branch == null || !branch.isLocalBranch() || settings == null || !branch.getName().startsWith(settings.flow().getFeaturePrefix())) {
      ConfirmDialog.show(parentWindow(), DialogType.error, name, "Select a feature branch of a repository that uses git-flow.");
      return;
    }
    Repo repo = context.model();
    Pair base = FlowOperation.readBranchConfig(branch, repo.config());
    // The first element of the stored pair is used as the base commit.
    MainBranch main = new MainBranch(base != null ? (Commit) base.first : settings.flow().getDevelopBranch());
    FinishEvent event = new FinishEvent(settings, new IntegrateRequest(branch, settings.flow().getRemote()), repo);
    runFinish(branch, main, event, new ResultHandler(host.jobs(), context));
  }

  protected abstract void runFinish(Commit ftr, MainBranch mainRef, FinishEvent event,
                                    ResultHandler handler);
}
