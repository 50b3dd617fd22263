/*
 * Finishes a feature branch: runFinish runs a cancellable preflight, seeds a default merge message
 * and hands off to FinishFeatureConsumer, which leads to a dialog whose steps call back into
 * finishFeature or mergeAndFinish. finishFeature moves the base branch to the feature head or to a
 * new merge commit, optionally pushes, checks out the base and deletes the feature branch. Each
 * static check returns a dialog factory when the feature is empty or lags behind its remote or
 * main branch, and null otherwise. The commitMessage holder is shared state: runFinish seeds it
 * before the dialog and finishFeature clears it at the end.
 */
package norterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FinishFeatureAction extends BranchAction {

  /**
   * Read by the consumer for the branch model and passed to the finish dialog.
   */
  @NotNull final BranchContext branchContext;
  /**
   * Supplies the per-request integrator that mergeAndFinish merges with.
   */
  @NotNull final Merger merger;

  public FinishFeatureAction(UIHost host, @NotNull ActionOwner owner, @NotNull BranchContext branchContext, @NotNull Merger merger) {
    super("Finish Feature", ActionKind.finish, host, owner);
    this.branchContext = branchContext;
    this.merger = merger;
  }

  /**
   * Runs the preflight under a FinishFeatureJob whose cancel sets the local flag; nothing further
   * happens if preflight yields null or the user cancelled. Otherwise the remote counterpart of
   * the feature's base is resolved and work continues in FinishFeatureConsumer once an upstream is
   * known.
   */
  @Override
  protected void runFinish(@NotNull Commit ftr,
                           @NotNull MainBranch mainRef,
                           @NotNull FinishEvent event,
                           @NotNull ResultHandler handler) {
    FlowSettings cfg = Check.notNull(event.settings());

    CancelFlag cancel = new CancelFlag();
    Preflight preflight = Preflight.prepare(event, new FinishFeatureJob(this, "Finish", parentWindow(), cancel), mainRef.branchRef(), ftr);
    if (preflight != null && !cancel.isCancelled()) {
      JobQueue jobs = handler.queue();
      IntegrateRequest feature = event.request();
      Commit base = FinishContext.remoteOf(ftr, feature.base());
      // A message already in the holder is kept; only an empty holder gets the default, e.g.
      // feature short name login yields "Merge branch 'login'".
      if (commitMessage.get() == null) {
        commitMessage.set("Merge branch '" + ftr.shortName() + "'");
      }
      continueWith(preflight, new FinishFeatureConsumer(this, feature, cfg, mainRef, handler, jobs, ftr, base));
    }
  }

  /**
   * Called from FinishFeatureMergeStep with the dialog's choices. The base ref is moved before it
   * is checked out, and the feature branch is deleted only after that checkout. Always returns
   * null, so no follow-up dialog is produced.
   */
  @Nullable DialogFactory finishFeature(@NotNull MainBranch mainRef,
                                        @NotNull Commit base,
                                        @NotNull Commit ftr,
                                        @Nullable Commit baseFtr,
                                        @Nullable RemoteRef upstream,
                                        @Nullable String commitMessage,
                                        boolean checkoutBase,
                                        boolean deleteFeature,
                                        @NotNull Repo repo,
                                        ActionState actionState,
                                        @NotNull FinishPlanState planState,
                                        @NotNull ActionSession session)
          throws ScmException {
    Stage stage = planState.remoteStage();

    Snapshot refs = repo.branchRefs().snapshot();
    Checker checker = CheckerFactory.create(refs);

    // Validation runs on the fresh snapshot, with the checker's current head and an empty set,
    // before any ref is written.
    FinishContext.validate(false, mainRef, BranchRefs.of(checker.headRef(), Set.of(), refs), checker, repo, stage);

    Ref ftrRef = checker.refFor(ftr);
    Ref mainHead = mainRef.resolve(checker);
    // Without a message the feature head itself becomes the new base head.
    Ref mergeRef;
    // With a message, a two-parent commit is built with main's head first and the feature second,
    // and its tree is taken unchanged from the feature, so main's content reaches the result only
    // through the feature's history.
    if (commitMessage != null) {
      Rev ftrRev = refs.revisionOf(ftrRef);
      Cfg cfg = refs.config();
      mergeRef = refs.createCommit(ftrRev.tree(), Arrays.asList(mainHead, ftrRef), cfg, cfg, Msg.fromText(commitMessage));
    } else {
      mergeRef = ftrRef;
    }
    // The update targets the base branch's full name with whichever id was chosen above.
    Merge merge = Merge.spec(mergeRef.id(), base.fullName(), false);
    Result res = null;
    // Pushing happens only when the user chose to check out the base and an upstream exists; res
    // stays null otherwise, which later skips the refresh.
    if (checkoutBase && upstream != null) {
      res = repo.remoteOps().push(upstream, Collections.singletonList(merge), Mode.off, false, false, null, stage, session);
      // On any rejected update the upstream is fetched, and the result, failures included, is
      // still reported below.
      if (res.failures().size() > 0) {
        repo.localOps().fetch(upstream, null, false, false, false, 0, stage, session);
      }

      Fixer.report(res, planState, true);
    }

    // The local base ref is moved to mergeRef whether or not a push ran or succeeded.
    repo.commitOps().setRef(base, mergeRef, "Finish feature '" + ftr.shortName() + "'", stage);

    repo.branchOps().checkout(base, null, false, false, false, stage, session);

    if (deleteFeature) {
      finishLocally(ftr, repo, stage);

      // Remote deletion needs the push's conditions plus a known remote feature branch.
      if (checkoutBase && baseFtr != null && upstream != null) {
        Fixer.report(repo.remoteOps().deleteBranch(upstream, baseFtr.remoteName(), stage, session), planState, true);
      }
    }

    // Only a run that pushed refreshes the action state for the base branch.
    if (res != null) {
      actionState.refresh(repo.branchRefs(), Collections.singleton(base));
    }
    // Clears the shared holder so the next runFinish seeds a fresh default.
    this.commitMessage.set(null);

    return null;
  }

  /**
   * Called from FinishFeatureStep. Merges the feature into mainRef through the request's
   * integrator; with an upstream, a FinishPlanner plan wraps that merge and FinishRunner executes
   * it, otherwise the merge runs inline. Always returns null.
   */
  @Nullable DialogFactory mergeAndFinish(@NotNull IntegrateRequest feature,
                                         @NotNull Commit mainRef,
                                         @NotNull Commit ftrRef,
                                         @Nullable Commit baseRef,
                                         @NotNull FinishPlanState state,
                                         @Nullable RemoteRef upstream,
                                         @NotNull Repo repo,
                                         @NotNull ActionSession session,
                                         @NotNull Cancel cancel)
          throws ScmException {
    FeatureIntegrator ft = merger.integratorFor(feature);
    FinishPlan plan = upstream != null ? FinishPlanner.plan(ftrRef, feature.base().lookup(ftrRef), baseRef, feature.base(), upstream, parentWindow()) : null;
    Task task = () -> ft.merge(ftrRef, mainRef);
    // A null plan, whether from a missing upstream or from the planner, leads to the inline merge.
    if (plan == null) {
      task.run();
    } else {
      FinishRunner.run(ftrRef, plan, task, repo, state, session, cancel, parentWindow());
    }

    return null;
  }

  /**
   * Deletes the local branch first, then drops its flow configuration from the branch refs.
   */
  private static void finishLocally(@NotNull Commit branch, @NotNull Repo repo, Stage stage) throws ConflictException, IoException {
    repo.localBranches().delete(branch, stage);
    FlowConfig.removeBranch(branch, repo.branchRefs());
  }

  /**
   * Posts the result on the handler's queue tagged with a Finish Feature message.
   */
  private static void queueFinishResult(@NotNull ResultMessage result, @NotNull ResultHandler ph) {
    ph.queue().post(result, new FinishMessage("Finish Feature"));
  }

  /**
   * Returns null when there is no remote base, or when the feature equals it or is ahead of it;
   * for any other relation it returns the integrate dialog unless Divergence.isContained accepts
   * the pair.
   */
  @Nullable private static DialogFactory checkRemoteDivergence(@NotNull Commit featureRef,
                                                               @Nullable Commit baseRef,
                                                               @NotNull Checker checker,
                                                               @NotNull Snapshot repo,
                                                               @NotNull FinishContext ctx) {
    if (baseRef == null) {
      return null;
    }

    Relation branchRelation = Relations.compare(featureRef, baseRef, checker, repo);
    if (branchRelation == Relation.equal) {
      return null;
    }

    if (branchRelation != Relation.ahead) {
      if (!Divergence.isContained(featureRef, baseRef, checker, 2, repo)) {
        return createIntegrateError("stdFeatureFinishFeatureRefChanged", "Remote changes have to be integrated first.",
                                    "There are new remote commits on '" + baseRef.shortName() + "'.", ctx);
      }
    }

    return null;
  }

  /**
   * A feature equal to baseFtrRef has no new commits, so the dialog offers
   * FinishEmptyFeatureAction with the refs and upstream it needs to remove the branch; any other
   * relation returns null.
   */
  @Nullable static DialogFactory checkEmptyFeature(@NotNull ActionTarget target,
                                                   @NotNull Commit featureRef,
                                                   @Nullable Commit baseRef,
                                                   @NotNull Commit baseFtrRef,
                                                   @Nullable RemoteRef upstream,
                                                   @NotNull Checker checker,
                                                   @NotNull Snapshot snapshot,
                                                   @NotNull ResultHandler queue) {
    if (Relations.compare(featureRef, baseFtrRef, checker, snapshot) == Relation.equal) {
      return proceed -> new ConfirmDialog(DialogType.question, "stdFeatureFinishFeatureEmpty", "Finish Feature",
                                          "Feature branch is empty.",
                                          "Your feature branch does not contain any new commits. Finishing now will simply remove the branch.",
                                          "Finish", DialogIcons.defaultIcon(), true, proceed).withAction(
              new FinishEmptyFeatureAction(target, baseFtrRef, featureRef, baseRef, upstream, queue));
    }

    return null;
  }

  /**
   * Same decision as checkRemoteDivergence, but the relation is computed on the snapshot from refs
   * while containment is checked on the separate snapshot argument.
   */
  @Nullable static DialogFactory checkFeatureRefRemote(@NotNull Commit featureRef,
                                                       @Nullable Commit baseRef,
                                                       @NotNull Checker checker,
                                                       @NotNull BranchRefs refs,
                                                       Snapshot snapshot,
                                                       @NotNull FinishContext fctx) {
    if (baseRef == null) {
      return null;
    }

    Relation branchRelation = Relations.compare(featureRef, baseRef, checker, refs.getSnapshot());
    if (branchRelation != Relation.equal && branchRelation != Relation.ahead) {
      if (!Divergence.isContained(featureRef, baseRef, checker, 2, snapshot)) {
        return createIntegrateError("stdFeatureFinishFeatureRefChanged", "Remote changes have to be integrated first.",
                                    "There are new remote commits on '" + baseRef.shortName() + "'.", fctx);
      }
    }

    return null;
  }

  /**
   * Returns the integrate dialog when the feature is neither equal to nor ahead of the main branch
   * ref, naming the branch kind through FinishContext.branchLabel.
   */
  @Nullable
  private static DialogFactory checkMainRefChanged(@NotNull Commit featureRef,
                                                   @NotNull MainBranch baseRef,
                                                   @NotNull Checker checker,
                                                   @NotNull BranchRefs ctx,
                                                   @NotNull FinishContext fctx) {
    Relation ahead = Relations.compare(featureRef, baseRef.branchRef(), checker, ctx.getSnapshot());
    if (ahead != Relation.equal && ahead != Relation.ahead) {
      return createIntegrateError("stdFeatureFinishMainRefChanged",
                                  "New commits from the " + FinishContext.branchLabel(baseRef) + " branch have to be integrated first.",
                                  "There are new commits on '" + baseRef.name() + "'.", fctx);
    }

    return null;
  }

  /**
   * Returns a lazy factory: the dialog is built only when called with a parent, the fixed suffix
   * is appended to the message, and its Integrate button runs FinishFeatureIntegrateAction on the
   * given context.
   */
  @NotNull
  private static DialogFactory createIntegrateError(@NotNull String id, @NotNull String title, @NotNull String message,
                                                    @NotNull FinishContext fctx) {
    return parent -> new ConfirmDialog(DialogType.question, id, "Finish Feature",
                                       title,
                                       message + " You have to integrate them first, then re-run Finish.",
                                       "Integrate", DialogIcons.defaultIcon(), true, parent).withAction(
            new FinishFeatureIntegrateAction(fctx));
  }

  /**
   * Shared between runFinish (default seed), FinishFeatureDialog (passed in) and finishFeature
   * (cleared at the end).
   */
  final MessageHolder commitMessage = new MessageHolder();
}
