/*
 * Launches the configured external editor on a file at a given line, building the command from the
 * "tools.editor" setting and starting it without waiting.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExternalTools {

  private final Settings settings;

  public ExternalTools(Settings settings) { this.settings = settings; }

  public void openEditor(FileLocation file, int line) throws IOException {
    List<String> command = new ArrayList<>();
    for (String part : settings.get("tools.editor", "xdg-open").trim().split("\\s+")) {
      command.add(part.replace("{line}", String.valueOf(line + 1)));
    }
    command.add(file.getRoot().resolve(file.getPath()).toString());
    // Runs with the repository root as working directory; the started process is not waited on, so
    // its exit status is not seen here.
    new ProcessBuilder(command).directory(file.getRoot().toFile()).start();
  }
}
