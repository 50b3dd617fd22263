/*
 * Checks whether an object id names a valid LFS pointer.
 */
package norterex;

public interface LfsPointerChecker
{
	boolean isValidLfsPointer(ObjectHash id);
}
