/*
 * Receives file, directory and submodule statuses during a scan. As a CompareListener, its default
 * content-compared callback only writes a trace line.
 */
package norterex;

public interface StatusConsumer extends CompareListener
{
	void onFile(FileStatus status);

	void onDirectory(DirStatus status, ScanDepth depth);

	void onSubmodule(SubmoduleStatus status);

	@Override
	default void contentCompared(RepoPath path, boolean equal)
	{
		IndexComparer.trace(path, () -> "content compared, equal=" + equal);
	}
}
