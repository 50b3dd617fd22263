/*
 * Pairs a file location with the name shown for it; both are marked non-null.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public record BlamedFile(@NotNull FileLocation file, @NotNull String displayName) {
}
