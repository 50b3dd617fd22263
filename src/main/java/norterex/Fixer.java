/*
 * Records a remote result's failures and can turn them into an exception.
 */
package norterex;

public final class Fixer {
  public static void report(Result result, FinishPlanState state, boolean fail) throws ScmException {
    // Failures are recorded even when not failing; ["a", "b"] with fail set gives "The remote
    // refused: a; b".
    state.failures().addAll(result.failures());
    if (fail && !result.failures().isEmpty()) {
      throw new ScmException("The remote refused: " + String.join("; ", result.failures()));
    }
  }
}
