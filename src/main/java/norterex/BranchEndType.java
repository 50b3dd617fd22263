package norterex;

// How a finished branch is brought into its base.
public enum BranchEndType
{
    MERGE, REBASE, SQUASH
}
