/*
 * How far a scanned directory range reaches: the directory itself, its children, or everything
 * below it.
 */
package norterex;

public enum ScanDepth
{
	SELF, CHILDREN, RECURSIVE
}
