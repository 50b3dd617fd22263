package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Selector {
	@NotNull
	BlamedFile getBlamedFile(@Nullable FileLocation file);
}
