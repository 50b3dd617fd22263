/*
 * Something that accepts listeners to run on update.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface Model {
	void addUpdateListener(@NotNull Runnable listener);
}
