package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the file names in the view headers in step: a header shows the file's name, or its path while the other
 * header shows another file of that name.
 */
public final class ViewSync implements Selector {

  private FileLocation current;
  private FileLocation other;

  @NotNull
  @Override
  public BlamedFile getBlamedFile(@NotNull FileLocation file) {
    if (!file.equals(current)) {
      other = current;
      current = file;
    }
    boolean ambiguous = other != null && !other.equals(file) && name(other).equals(name(file));
    return new BlamedFile(file, ambiguous ? file.getPath() : name(file));
  }

  private static String name(FileLocation file) {
    return file.getPath().substring(file.getPath().lastIndexOf('/') + 1);
  }
}
