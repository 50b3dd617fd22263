/*
 * Names a branch commit and resolves it to a ref through a checker.
 */
package norterex;

public record MainBranch(Commit branchRef) {
  public String name() {
    return branchRef.getName();
  }

  public Ref resolve(Checker checker) {
    return checker.refFor(branchRef);
  }
}
