/*
 * The three entry kinds a scan tells apart: regular file, directory and symbolic link.
 */
package norterex;

public enum FileType
{
	FILE, DIR, SYMLINK
}
