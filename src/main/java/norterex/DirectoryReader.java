/*
 * Lists the entries of one directory on disk, leaves out .git, and sorts them by file name,
 * lowercasing first when ignoreCase is set.
 */
package norterex;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

public record DirectoryReader(Path dir, boolean ignoreCase)
{
	public static DirectoryReader create(Path root, RepoPath dir, boolean ignoreCase, RepositoryConfig config, GitEnvironment environment)
	{
		return new DirectoryReader(RepoPath.resolveIn(root, dir), ignoreCase);
	}

	public List<Path> read(RepoPath dirPath) throws IOException
	{
		try (Stream<Path> children = Files.list(dir))
		{
			// With ignoreCase, a.txt comes before B.txt; without it, B.txt comes first, because
			// uppercase letters sort before lowercase.
			return children.filter(p -> !p.getFileName().toString().equals(GitRepository.DOT_GIT))
			               .sorted(Comparator.comparing(p -> ignoreCase ? PathStrings.toLowerCase(p.getFileName().toString()) : p.getFileName().toString()))
			               .collect(Collectors.toCollection(ArrayList::new));
		}
	}
}
