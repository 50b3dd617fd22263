package norterex;

import java.nio.file.Files;
import java.nio.file.Path;

public final class FileLocation {

  private final Path root;
  private final String path;

  public FileLocation(Path file) {
    Path absolute = file.toAbsolutePath().normalize();
    Path dir = absolute.getParent();
    while (dir != null && !Files.exists(dir.resolve(".git"))) {
      dir = dir.getParent();
    }
    this.root = dir != null ? dir : absolute.getParent();
    this.path = root.relativize(absolute).toString().replace('\\', '/');
  }

  public FileLocation(Path root, String path) {
    this.root = root;
    this.path = path;
  }

  public Path getRoot() { return root; }
  public String getPath() { return path; }
  public String getDisplayName() { return path; }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof FileLocation other && other.root.equals(root) && other.path.equals(path);
  }

  @Override public int hashCode() { return root.hashCode() * 31 + path.hashCode(); }
  @Override public String toString() { return path; }
}
