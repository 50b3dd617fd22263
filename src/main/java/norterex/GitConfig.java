/*
 * Final holder for a single GitExecutable, returned unchanged by its only getter.
 */
package norterex;

public final class GitConfig {
    private final GitExecutable gitExecutable;

    public GitConfig(GitExecutable gitExecutable) {
        this.gitExecutable = gitExecutable;
    }

    public GitExecutable getGitExecutable() { return gitExecutable; }
}
