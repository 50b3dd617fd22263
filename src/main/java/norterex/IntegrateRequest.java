/*
 * Pairs a branch commit with a remote as its base.
 */
package norterex;

public record IntegrateRequest(Commit branch, Remote base) {
}
