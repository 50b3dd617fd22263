package norterex;

/**
 * A request to resolve a path to a commit through a PathHandler.
 */
public final class ResolveRequest {
}
