/*
 * A path's LFS kind and lock; NONE has neither.
 */
package norterex;

public record LfsState(LfsKind getKind, LfsLock getLock)
{
	public static final LfsState NONE = new LfsState(null, null);
}
