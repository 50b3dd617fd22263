/*
 * Hands out a new FeatureIntegrator for a request on its repo on each call.
 */
package norterex;

public record Merger(Repo repo) {
  public FeatureIntegrator integratorFor(IntegrateRequest request) {
    return new FeatureIntegrator(repo, request);
  }
}
