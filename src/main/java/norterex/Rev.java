/*
 * Pairs a tree id with an optional parent id; Snapshot.revisionOf fills it from a commit.
 */
package norterex;

import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.Nullable;

public record Rev(ObjectId tree, @Nullable ObjectId parent) {
}
