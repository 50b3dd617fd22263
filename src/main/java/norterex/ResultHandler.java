/*
 * Immutable pair of a JobQueue and a BranchContext.
 */
package norterex;

public record ResultHandler(JobQueue queue, BranchContext context) {
}
