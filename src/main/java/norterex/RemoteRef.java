/*
 * Value holding a remote, a local branch Commit and a merge ref string.
 */
package norterex;

public record RemoteRef(Remote remote, Commit local, String merge) {
}
