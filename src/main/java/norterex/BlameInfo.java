package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Author, email and date strings, each nullable, for a blamed file.
 */
public record BlameInfo(@Nullable String author, @Nullable String email, @Nullable String date, @NotNull BlamedFile file) {
}
