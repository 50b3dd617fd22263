package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A branch by its full ref name (refs/heads/...), or "HEAD" when detached.
 */
public final class BranchRef {

  private final String name;

  public BranchRef(@NotNull String name) { this.name = name; }
  @NotNull public String getName() { return name; }
  @NotNull public String getShortName() { return name.startsWith("refs/heads/") ? name.substring("refs/heads/".length()) : name; }
  @Override public boolean equals(Object obj) { return obj instanceof BranchRef other && other.name.equals(name); }
  @Override public int hashCode() { return name.hashCode(); }
  @Override public String toString() { return name; }
}
