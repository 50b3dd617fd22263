/*
 * getKey also records a problem text for the origins view when no line is selected. It returns
 * null outside the origins perspective or without an origin, so no job starts. Otherwise start
 * resets the list to the starting origin. It then runs a job that repeatedly blames the last
 * origin's file at its revision, searches the origins of that origin's line, follows the first one
 * found, and publishes the growing chain.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

/** In the Origins perspective, follows the origin back: blames it, finds the origin line's origin, and so on. */
class OriginsUpdater extends CandidatesUpdater {

  OriginsUpdater(BlameModel model, SessionContext session, Executor executor, OriginsPanel panel, ParentWindow window) {
    super(model, session, executor, window, panel.getControl());
  }

  @Override
  protected Object getKey() {
    String problem = model.getSelectedLine() == null ? "Select a line in the Blame view first." : null;
    // Compared first, so setProblem is called only when the text actually differs.
    if (!Objects.equals(problem, model.getProblem(ViewMode.origins))) {
      model.setProblem(ViewMode.origins, problem);
    }
    BlameOrigin origin = model.getOrigin();
    // The options are part of the key, so a change to the blame options rebuilds the chain.
    return origin == null || model.getPerspective() != Perspective.origins ? null : List.of(origin, options(model));
  }

  @Override
  protected GitJob start(Object key) {
    BlameOrigin origin = model.getOrigin();
    BlameUpdater.Options options = options(model);
    // Resets the list to the starting origin before any job runs; the flag is true only when a job
    // will follow, and the job's last call passes false.
    model.setOrigins(origin == null ? List.of() : List.of(origin), key != null);
    return key == null ? null : (repo, cancel) -> {
      List<BlameOrigin> chain = new ArrayList<>(List.of(origin));
      // The chain is capped at 50 origins, the start included, so the walk stops after 49 steps
      // even if origins keep being found.
      for (BlameOrigin last = origin; chain.size() < 50; ) {
        BlameModel.Blame blame = BlameUpdater.compute(session.getRepositoryAccess(),
          new BlamePoint(last.location(), last.revision()), options, cancel);
        // Passes a no-op progress callback and stops at the first step that finds no origin.
        List<BlameOrigin> found = search(repo, blame, last.line(), options, () -> { }, cancel);
        if (found == null || found.isEmpty()) {
          break;
        }
        // Only the first origin found is followed.
        last = found.get(0);
        chain.add(last);
        // A snapshot copy, since chain keeps growing after this task is queued.
        List<BlameOrigin> soFar = List.copyOf(chain);
        later(cancel, () -> model.setOrigins(soFar, true));
      }
      // Publishes the final chain with false, whether the loop ended at the cap or on an empty
      // search.
      later(cancel, () -> model.setOrigins(List.copyOf(chain), false));
    };
  }
}
