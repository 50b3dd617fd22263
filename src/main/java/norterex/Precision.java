package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** How well an origin matches the blamed block. */
public enum Precision {
  low, medium, high;

  @NotNull
  public static Precision of(@Nullable BlameOrigin origin) {
    // No origin or nothing matched gives low. Only a score of exactly 100 gives high.
    return origin == null || origin.matched() == 0 ? low : origin.score() == 100 ? high : medium;
  }
}
