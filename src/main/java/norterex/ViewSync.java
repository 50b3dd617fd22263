package norterex;

import org.jetbrains.annotations.NotNull;

/** Keeps the file names of the view headers in step: the path only while both show files of the same name. */
public final class ViewSync implements Selector {

  private FileLocation current;
  private FileLocation other;

  @NotNull
  @Override
  public BlamedFile getBlamedFile(@NotNull FileLocation file) {
    // Only a different file moves current into other; asking again for the same file keeps the
    // pair.
    if (!file.equals(current)) {
      other = current;
      current = file;
    }
    // E.g. other "src/a/X.java" and file "lib/X.java": same name, so the full path is shown;
    // otherwise only the name.
    return new BlamedFile(file, other != null && !other.equals(file) && name(other).equals(name(file)) ? file.getPath() : name(file));
  }

  private static String name(FileLocation file) {
    // Splits on '/' only; a path without one is returned whole.
    return file.getPath().substring(file.getPath().lastIndexOf('/') + 1);
  }
}
