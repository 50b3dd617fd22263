package norterex;

// The feature itself is merged with a merge commit (git-flow's --no-ff), its remote commits fast-forward where possible.
public record FeatureIntegrator(Repo repo, IntegrateRequest request) {
  private static final Logger LOG = Loggers.get("norterex.FeatureIntegrator");

  public void merge(Commit from, Commit into) throws ScmException {
    // Note the argument order: into, then from. The flag is true only when the requested feature
    // branch itself is merged.
    repo.merge(into, from, from.equals(request.branch()), new Stage("Merge", LOG::info), new ActionSession(new CancelFlag()));
  }
}
