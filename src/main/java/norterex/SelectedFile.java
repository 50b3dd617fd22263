/*
 * The file being viewed, with the revision it was opened at, or null when there is none.
 */
package norterex;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record SelectedFile(@NotNull FileLocation file, @Nullable FileRevision revision) {
	/** Before the first navigation: an empty path, no revision. */
	public static final SelectedFile NONE = new SelectedFile(new FileLocation(Path.of(""), ""), null);

	@NotNull
	public FileLocation getFile() {
		return file;
	}

	@Nullable
	public FileRevision getRevision() {
		return revision;
	}
}
