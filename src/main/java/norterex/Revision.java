package norterex;

import java.util.Objects;

public final class Revision {

  public static final Revision HEAD = new Revision("HEAD");

  private final String name;

  public Revision(String name) { this.name = name; }
  public String getName() { return name; }
  @Override public boolean equals(Object obj) { return obj instanceof Revision other && other.name.equals(name); }
  @Override public int hashCode() { return name.hashCode(); }
  @Override public String toString() { return name; }
}
