package norterex;

/**
 * Bundles the repository, job queue and parent window that action steps use: it submits jobs to
 * the queue, shows dialogs through the queue's UI hook, and logs progress.
 */
record ActionTarget(Repo repo, JobQueue queue, ParentWindow parent) {
  private static final Logger LOG = Loggers.get("norterex.ActionTarget");

  ProgressSink sink() {
    // Progress messages only go to the info log.
    return LOG::info;
  }

  void show(DialogFactory dialog) {
    // The dialog is handed to the queue's UI hook instead of being built on the calling job
    // thread.
    queue.ui(() -> dialog.runInEdt(parent));
  }

  void submit(Task task) {
    queue.submit(() -> run(task));
  }

  // Runs the task here and shows its failure.
  void run(Task task) {
    try {
      task.run();
    }
    catch (ScmException | RuntimeException e) {
      LOG.error("Action failed", e);
      // String.valueOf turns a missing message into the text "null" rather than failing.
      ConfirmDialog.show(parent, DialogType.error, "Error", String.valueOf(e.getMessage()));
    }
  }
}
