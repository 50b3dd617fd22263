/*
 * Turns scan results for a scope into a finish result, which may be null.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public interface ResultFinisher {
    @Nullable
    FinishResult finish(FinishContext context, ScanResults results, ResultScope scope);
}
