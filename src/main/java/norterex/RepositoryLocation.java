/*
 * Anything that can report the root path of a repository.
 */
package norterex;

import java.nio.file.Path;

public interface RepositoryLocation
{
	Path getRoot();
}
