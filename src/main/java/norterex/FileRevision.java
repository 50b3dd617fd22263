/*
 * Pairs a branch with a revision; its id and string form are the revision's name.
 */
package norterex;

import lombok.Value;

@Value
public class FileRevision {
  BranchRef branch;
  Revision revision;

  public String getId() { return revision.getName(); }
  @Override public String toString() { return getId(); }
}
