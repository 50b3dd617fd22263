/*
 * Identifies a file by the root of its enclosing git working tree plus a '/'-separated path inside
 * it, finding the root by searching upward for a .git entry.
 */
package norterex;

import java.nio.file.*;

import lombok.*;

@Value
@AllArgsConstructor
public class FileLocation {
  Path root;
  String path;

  public FileLocation(Path file) {
    Path absolute = file.toAbsolutePath().normalize();
    Path dir = absolute.getParent();
    // Files.exists accepts a .git file as well as a directory; /w/repo/src/A.java with
    // /w/repo/.git gives root /w/repo and path src/A.java.
    while (dir != null && !Files.exists(dir.resolve(".git"))) {
      dir = dir.getParent();
    }
    // With no .git anywhere above, the file's own directory is the root, so path is just the file
    // name.
    root = dir != null ? dir : absolute.getParent();
    path = root.relativize(absolute).toString().replace('\\', '/');
  }

  public String getDisplayName() { return path; }
  @Override public String toString() { return path; }
}
