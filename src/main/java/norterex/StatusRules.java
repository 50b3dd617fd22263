/*
 * Treats an entry as ignored only when it is not a submodule and its content state is IGNORED.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public final class StatusRules {
    private StatusRules() {
    }

    public static boolean isIgnored(ContentState state, @Nullable SubmoduleKind kind) {
        return kind == null && state == ContentState.IGNORED;
    }
}
