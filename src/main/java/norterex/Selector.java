/*
 * Source of the BlamedFile for a given file location.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface Selector {
	@NotNull
	BlamedFile getBlamedFile(@NotNull FileLocation file);
}
