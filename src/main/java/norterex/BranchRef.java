package norterex;

public final class BranchRef {

  private final String name;

  public BranchRef(String name) { this.name = name; }
  public String getName() { return name; }
  public String getShortName() { return name.startsWith("refs/heads/") ? name.substring("refs/heads/".length()) : name; }
  @Override public boolean equals(Object obj) { return obj instanceof BranchRef other && other.name.equals(name); }
  @Override public int hashCode() { return name.hashCode(); }
  @Override public String toString() { return name; }
}
