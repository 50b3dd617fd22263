/*
 * Opens a JGit repository at the given root, failing with IOException.
 */
package norterex;

import java.io.IOException;
import java.nio.file.Path;

import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;

public interface Context {
	@NotNull
	Repository open(@NotNull Path root) throws IOException;
}
