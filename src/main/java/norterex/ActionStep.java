package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Base of an action step that runs on the target's job queue. Subclasses say whether they need
 * confirmation and implement perform, which may return a dialog to show next. start submits a job
 * that creates a fresh failure state and calls perform. The job then shows the returned dialog and
 * finally warns about any collected failures.
 */
abstract class ActionStep {
	final ActionTarget target;

	ActionStep(ActionTarget target) {
		this.target = target;
	}

	public abstract boolean requiresConfirmation();

	@Nullable
	protected abstract DialogFactory perform(TaskInput prepared, Repo repo, FinishPlanState state,
			ProgressSink progress, ActionSession session, Cancel cancel) throws ScmException;

	final void start(ActionSession session, Cancel cancel) {
		// Precondition: a step that requires confirmation may only start after
		// ActionSession.confirm.
		Checks.checkState(!requiresConfirmation() || session.isConfirmed(), "the step needs the user's confirmation");
		target.submit(() -> {
			// Each run gets its own state, so failures never carry over between runs.
			FinishPlanState state = new FinishPlanState(target.sink());
			// The branch refs snapshot is taken when the job runs on the queue, not when start is
			// called.
			DialogFactory next = perform(new TaskInput(target.repo().branchRefs().getSnapshot()), target.repo(), state, target.sink(), session, cancel);
			if (next != null) {
				target.show(next);
			}
			// All failures are joined into one warning, one per line, after any follow-up dialog
			// has been queued.
			if (!state.failures().isEmpty()) {
				ConfirmDialog.show(target.parent(), DialogType.warning, "Warning", String.join("\n", state.failures()));
			}
		});
	}
}
