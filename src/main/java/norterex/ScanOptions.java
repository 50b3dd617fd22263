/*
 * Four scan flags for case handling and LFS. The second constructor copies another instance flag
 * by flag.
 */
package norterex;

public record ScanOptions(boolean isIgnoreCase, boolean isLfsEnabled, boolean isEvaluateLfsRequested, boolean isEvaluateLfs) implements CaseSensitivity
{
	public ScanOptions(ScanOptions source)
	{
		this(source.isIgnoreCase, source.isLfsEnabled, source.isEvaluateLfsRequested, source.isEvaluateLfs);
	}
}
