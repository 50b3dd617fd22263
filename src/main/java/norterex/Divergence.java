package norterex;

import org.eclipse.jgit.lib.ObjectId;

public final class Divergence {
  // Whether other has the content of branch or of one of its first depth - 1 first-parent ancestors (a rewritten history).
  public static boolean isContained(Commit branch, Commit other, Checker checker, int depth, Snapshot snapshot) {
    ObjectId tree = snapshot.revisionOf(checker.refFor(other)).tree();
    Rev rev = snapshot.revisionOf(checker.refFor(branch));
    for (int i = 1; i < depth && !rev.tree().equals(tree); i++) {
      ObjectId parent = rev.parent();
      // A root commit was reached before any tree matched.
      if (parent == null) {
        return false;
      }
      rev = snapshot.revisionOf(parent::name);
    }
    return rev.tree().equals(tree);
  }
}
