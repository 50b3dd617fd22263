package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record BlamedFile(@Nullable FileLocation file, @NotNull String displayName) {
}
