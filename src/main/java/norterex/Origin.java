package norterex;

/** Where lines came from: a file at a revision. */
public interface Origin {
  /**
   * The file the lines came from; revision names the commit it is read at.
   */
  FileLocation location();

  FileRevision revision();
}
