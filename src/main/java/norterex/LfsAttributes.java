/*
 * Decides whether a path is LFS-tracked from its filter attribute. It applies attribute files in
 * order: the global file, each directory's .gitattributes from the root down to the path's
 * directory, then the repository's info/attributes. Each stage starts from the previous result, so
 * the last matching rule wins. Directory files are loaded once and cached until finish clears
 * them.
 */
package norterex;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.eclipse.jgit.attributes.*;

public final class LfsAttributes
{
	private final Path root;
	private final AttributesNode globalNode;
	private final AttributesNode infoNode;
	private final Map<RepoPath, AttributesNode> directoryNodes = new HashMap<>();

	private LfsAttributes(Path root, AttributesNode globalNode, AttributesNode infoNode)
	{
		this.root = root;
		this.globalNode = globalNode;
		this.infoNode = infoNode;
	}

	public static LfsAttributes create(Path root, boolean ignoreCase, boolean forceLfsWalk, RepositoryConfig config, GitEnvironment environment) throws IOException
	{
		Path gitDir = GitRepository.findGitDir(root, environment.getOptions());
		return new LfsAttributes(root, load(ConfigFiles.findFile("attributesfile", "attributes", root, config, environment)), load(gitDir != null ? gitDir.resolve("info/attributes") : null));
	}

	private static AttributesNode load(Path file) throws IOException
	{
		AttributesNode node = new AttributesNode();
		// A missing or non-regular file yields an empty node, which matches nothing.
		if (file != null && Files.isRegularFile(file))
		{
			try (InputStream stream = Files.newInputStream(file))
			{
				node.parse(stream);
			}
		}
		return node;
	}

	public LfsKind getLfsKind(RepoPath path) throws IOException
	{
		String filter = filterOf(infoNode, path.getPathString(), filterOf(path, path.getParent(), filterOf(globalNode, path.getPathString(), null)));
		// Only the value lfs gives tracked; anything else, including no filter at all, gives null.
		return "lfs".equals(filter) ? LfsKind.tracked : null;
	}

	private String filterOf(RepoPath path, RepoPath dir, String filter) throws IOException
	{
		// Recursing to the root first makes parent directories apply before this one; the root's
		// own file is still loaded below.
		String parentFilter = dir.isRoot() ? filter : filterOf(path, dir.getParent(), filter);
		AttributesNode node = directoryNodes.get(dir);
		if (node == null)
		{
			node = load(RepoPath.resolveIn(root, dir).resolve(".gitattributes"));
			directoryNodes.put(dir, node);
		}
		return filterOf(node, path.relativize(dir).getPathString(), parentFilter);
	}

	private static String filterOf(AttributesNode node, String path, String filter)
	{
		for (AttributesRule rule : node.getRules())
		{
			if (rule.isMatch(path, false))
			{
				for (Attribute attribute : rule.getAttributes())
				{
					if (attribute.getKey().equals("filter"))
					{
						// A custom value is kept; set, unset or unspecified clears it, so "*.bin
						// -filter" in a subdirectory cancels a global filter=lfs.
						filter = attribute.getState() == Attribute.State.CUSTOM ? attribute.getValue() : null;
					}
				}
			}
		}
		return filter;
	}

	public void finish()
	{
		directoryNodes.clear();
	}
}
