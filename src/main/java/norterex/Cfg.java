/*
 * Reads and edits a stored git config: booleans with defaults, the author identity from the user
 * section, and removal of a section that is written to disk at once.
 */
package norterex;

import java.io.IOException;

import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.lib.StoredConfig;
import org.eclipse.jgit.lib.UserConfig;
import org.jetbrains.annotations.Nullable;

public final class Cfg extends ConfigFile {
  Cfg(StoredConfig config) {
    super(config);
  }

  public boolean flag(String section, @Nullable String subsection, String name, boolean defaultValue) {
    return config.getBoolean(section, subsection, name, defaultValue);
  }

  public PersonIdent ident() {
    UserConfig user = config.get(UserConfig.KEY);
    return new PersonIdent(user.getAuthorName(), user.getAuthorEmail());
  }

  /**
   * The removal is saved immediately; an IOException from saving is rethrown wrapped in
   * IoException.
   */
  public void removeAndSave(String section, String subsection) throws IoException {
    removeSection(section, subsection);
    try {
      config.save();
    }
    catch (IOException e) {
      throw new IoException(e);
    }
  }
}
