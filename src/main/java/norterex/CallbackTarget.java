/*
 * Receives information about one file path at a time.
 */
package norterex;

import java.nio.file.Path;

public interface CallbackTarget
{
	void onFileInfo(Path file, FileInfo info);
}
