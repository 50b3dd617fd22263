package norterex;

import java.util.HashMap;

/**
 * What the scans found of the repositories they visited, by repository path.
 */
public final class RepositoryStates extends HashMap<FilePath, VisitInfo> {
}
