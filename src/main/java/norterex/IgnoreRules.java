/*
 * Decides whether repository paths are ignored, using JGit IgnoreNode rule sets. The global rule
 * files given at construction are parsed once. In per-directory mode each directory's .gitignore
 * is loaded on first use and cached until finish clears the cache. A path matches when an ancestor
 * directory matches, or else by the first deciding rule, searching .gitignore files from the
 * nearest directory upward and then the global files in order. With ignoreCase, both the file text
 * and the paths are lowercased before matching.
 */
package norterex;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

import org.eclipse.jgit.ignore.IgnoreNode;

public final class IgnoreRules
{
	private final Path root;
	private final boolean ignoreCase;
	private final boolean perDirectory;
	private final List<IgnoreNode> globalNodes = new ArrayList<>();
	private final Map<RepoPath, IgnoreNode> directoryNodes = new HashMap<>();

	private IgnoreRules(Path root, boolean ignoreCase, boolean perDirectory, Path... files) throws IOException
	{
		this.root = root;
		this.ignoreCase = ignoreCase;
		this.perDirectory = perDirectory;
		for (Path file : files)
		{
			// Null files are skipped, so an absent excludes file adds no node.
			if (file != null)
			{
				this.globalNodes.add(load(file));
			}
		}
	}

	public static IgnoreRules create(Path root, Path infoExcludeFile, Path excludesFile, boolean ignoreCase) throws IOException
	{
		return new IgnoreRules(root, ignoreCase, true, infoExcludeFile, excludesFile);
	}

	public static IgnoreRules createSparseCheckout(Path root, Path infoExcludeFile, boolean enabled, boolean ignoreCase) throws IOException
	{
		// Looks for the sparse-checkout file next to the exclude file; returns null when disabled,
		// and this mode never consults .gitignore files.
		return enabled ? new IgnoreRules(root, ignoreCase, false, infoExcludeFile.resolveSibling("sparse-checkout")) : null;
	}

	private IgnoreNode load(Path file) throws IOException
	{
		IgnoreNode node = new IgnoreNode();
		// A missing file yields an empty node that decides nothing; in per-directory mode that
		// empty node is still cached.
		if (Files.isRegularFile(file))
		{
			String text = Files.readString(file, StandardCharsets.UTF_8);
			node.parse(new ByteArrayInputStream((ignoreCase ? PathStrings.toLowerCase(text) : text).getBytes(StandardCharsets.UTF_8)));
		}
		return node;
	}

	public boolean isMatching(RepoPath path, boolean directory) throws IOException
	{
		// Ancestors are tested before the path itself, top-down: a/b/c.txt is checked as a, then
		// a/b, then the file, and an ignored ancestor ignores everything below it.
		return !path.getParent().isRoot() && isMatching(path.getParent(), true) || matches(path, directory);
	}

	private boolean matches(RepoPath path, boolean directory) throws IOException
	{
		RepoPath p = ignoreCase ? path.toLowerCase() : path;
		if (perDirectory)
		{
			for (RepoPath dir = path.getParent(); ; dir = dir.getParent())
			{
				IgnoreNode node = directoryNodes.get(dir);
				if (node == null)
				{
					node = load(RepoPath.resolveIn(root, dir).resolve(".gitignore"));
					directoryNodes.put(dir, node);
				}
				// Rules in a .gitignore are relative to its directory, so the path is relativized
				// first; null means the node has no rule for it.
				Boolean ignored = node.checkIgnored(p.relativize(ignoreCase ? dir.toLowerCase() : dir).getPathString(), directory);
				if (ignored != null)
				{
					return ignored;
				}
				if (dir.isRoot())
				{
					break;
				}
			}
		}
		for (IgnoreNode node : globalNodes)
		{
			Boolean ignored = node.checkIgnored(p.getPathString(), directory);
			if (ignored != null)
			{
				return ignored;
			}
		}
		return false;
	}

	public void finish()
	{
		directoryNodes.clear();
	}
}
