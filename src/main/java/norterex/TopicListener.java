/*
 * Receives the published topics widened with related subscribed ones.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface TopicListener {
	void event(@NotNull Set sourceSet);
}
