/*
 * Resolves names to refs through a snapshot, with HEAD as a shortcut; find returns null for a name
 * the snapshot cannot resolve.
 */
package norterex;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.Nullable;

public record Checker(Snapshot snapshot) {
  @Nullable
  public Ref headRef() {
    return find(Constants.HEAD);
  }

  public Ref refFor(RefSpec spec) {
    Ref ref = find(spec.getSource());
    // Unlike find, refFor treats an unknown source as an error and throws UnknownEntryException
    // with the name in quotes.
    if (ref == null) {
      throw new UnknownEntryException("'" + spec.getSource() + "' does not exist.");
    }
    return ref;
  }

  @Nullable
  Ref find(String name) {
    ObjectId id = snapshot.idOf(name);
    // The method reference id::name implements Ref, so the ref's id is the looked-up object's hex
    // name.
    return id == null ? null : id::name;
  }
}
