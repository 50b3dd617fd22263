package norterex;

// How a branch takes up the new commits of its base when it is updated.
public enum MergeWithBase
{
    NONE, MERGE, REBASE
}
