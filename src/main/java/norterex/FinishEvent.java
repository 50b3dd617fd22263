/*
 * Carries the flow settings, request and repository of a finish.
 */
package norterex;

public record FinishEvent(FlowSettings settings, IntegrateRequest request, Repo repo) {
}
