package norterex;

import org.jetbrains.annotations.Nullable;

public record SelectedFile(@Nullable FileLocation file, @Nullable FileRevision revision) {
	public static final SelectedFile NONE = new SelectedFile(null, null);

	@Nullable
	public FileLocation getFile() {
		return file;
	}

	@Nullable
	public FileRevision getRevision() {
		return revision;
	}
}
