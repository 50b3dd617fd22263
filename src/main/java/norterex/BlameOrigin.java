package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An origin candidate: lines [start, end) of a file at the parent revision matching the blamed block of sourcePath at
 * source; line: the selected line's origin; score: matched lines in percent; exact: the selected line itself matches.
 */
public record BlameOrigin(@NotNull FileLocation location, @NotNull FileRevision revision, int start, int end, int line,
                          int matched, int score, boolean exact, @NotNull Revision source, @NotNull String sourcePath,
                          int sourceStart, int sourceEnd) implements Origin {
  @NotNull
  @Override
  public FileLocation getLocation() {
    return location;
  }

  @NotNull
  @Override
  public FileRevision getRevision() {
    return revision;
  }

  @Override
  public int getLine() {
    return line;
  }
}
