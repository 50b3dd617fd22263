package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Identifies a blamed source by revision and path and creates a line map for it.
 */
record BlameSourceKey(@NotNull String revision, @NotNull String path) {
	@NotNull
	public LineMap createLineMap() {
		return new LineMap(this);
	}
}
