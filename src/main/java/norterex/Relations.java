/*
 * Classifies a branch against another by their commit ids and ancestry.
 */
package norterex;

public final class Relations {
  // A missing other counts as contained.
  public static Relation compare(Commit branch, Commit other, Checker checker, Snapshot snapshot) {
    Ref ref = checker.refFor(branch);
    Ref otherRef = checker.find(other.getFullName());
    if (otherRef == null) {
      return Relation.ahead;
    }
    // Equal ids are tested first, so identical commits never reach the ancestor tests.
    if (ref.id().equals(otherRef.id())) {
      return Relation.equal;
    }
    // Other contained in branch means ahead, the reverse means behind, and neither means diverged.
    if (snapshot.isAncestor(otherRef, ref)) {
      return Relation.ahead;
    }
    return snapshot.isAncestor(ref, otherRef) ? Relation.behind : Relation.diverged;
  }
}
