/*
 * Immutable bundle of the repository, git executable and options that a scan works with.
 * ScanSupport reads the options and the repository from it when building a scanner.
 */
package norterex;

public final class ScanEnvironment {
    private final GitRepository repository;
    private final GitExecutable gitExecutable;
    private final ScanOptions options;

    public ScanEnvironment(GitRepository repository, GitExecutable gitExecutable, ScanOptions options) {
        this.repository = repository;
        this.gitExecutable = gitExecutable;
        this.options = options;
    }

    public GitRepository getRepository() { return repository; }

    public GitExecutable getGitExecutable() { return gitExecutable; }

    public ScanOptions getOptions() { return options; }
}
