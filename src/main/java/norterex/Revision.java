package norterex;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * A revision as Git resolves it: a commit id or a name such as "HEAD".
 */
public final class Revision {

  public static final Revision HEAD = new Revision("HEAD");

  private final String name;

  public Revision(@NotNull String name) { this.name = name; }
  @NotNull public String getName() { return name; }
  @Override public boolean equals(Object obj) { return obj instanceof Revision other && other.name.equals(name); }
  @Override public int hashCode() { return name.hashCode(); }
  @Override public String toString() { return name; }
}
