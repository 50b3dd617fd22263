package norterex;

import org.eclipse.swt.program.Program;
import org.jetbrains.annotations.NotNull;

/**
 * Opens a file of the working tree in the program the desktop associates with it.
 */
public class FileViewController {

  public boolean show(@NotNull FileLocation file) { return Program.launch(file.getRoot().resolve(file.getPath()).toString()); }
}
