/*
 * How a path relates to LFS: tracked or expected.
 */
package norterex;

public enum LfsKind
{
	tracked, expected
}
