/*
 * Orders paths with '/' as the lowest character, so "a/b" and "a/c" sort before "a-b" and a
 * directory's entries stay together.
 */
package norterex;

import java.util.Comparator;

public final class FilePathOrder {
    public static final Comparator<FilePath> DEFAULT =
        Comparator.comparing(p -> p.toString().replace('/', '\0'));
}
