package norterex;

import java.nio.file.Path;
import java.util.*;

public final class DirectoryStack
{
	private final Path root;

	private final Deque<DirInfo> dirs = new ArrayDeque<>();

	public DirectoryStack(Path root, Boolean composeFileNames)
	{
		this.root = root;
	}

	public void push(DirInfo dir)
	{
		dirs.push(dir);
	}

	public DirInfo pop()
	{
		return dirs.pop();
	}

	public DirInfo peek()
	{
		return dirs.peek();
	}

	public boolean isEmpty()
	{
		return dirs.isEmpty();
	}

	public Path toFile(RepoPath path)
	{
		return RepoPath.resolveIn(root, path);
	}
}
