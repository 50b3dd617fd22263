/*
 * Opens a file with the desktop's associated program through SWT and reports whether the launch
 * succeeded.
 */
package norterex;

import org.eclipse.swt.program.Program;

public class FileViewController {

  public boolean show(FileLocation file) { return Program.launch(file.getRoot().resolve(file.getPath()).toString()); }
}
